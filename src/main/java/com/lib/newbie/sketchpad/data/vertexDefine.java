package com.lib.newbie.sketchpad.data;

/**
 * A point of a stroke, as kept on a vertexStack.
 */
public class vertexDefine {
    public float x;
    public float y;

    public vertexDefine(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
