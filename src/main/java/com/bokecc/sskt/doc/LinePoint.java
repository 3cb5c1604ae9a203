package com.bokecc.sskt.doc;

/**
 * A point of a drawn line, in coordinates relative to the page (0..1).
 */
public class LinePoint {
    public float x;
    public float y;

    public LinePoint() {
    }

    public LinePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
