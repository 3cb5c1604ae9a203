/*
 * Stroke widths for three pen and eraser sizes; only at the large size does the eraser differ, 20
 * against 15.
 */
package com.lib.newbie.sketchpad.data;

/**
 * Define some const values...
 */
public class CommonDef {

    public static final int LARGE_PEN_WIDTH = 15;
    public static final int LARGE_ERASER_WIDTH = 20;
    public static final int MIDDLE_PEN_WIDTH = 10;
    public static final int MIDDLE_ERASER_WIDTH = 10;
    public static final int SMALL_PEN_WIDTH = 5;
    public static final int SMALL_ERASER_WIDTH = 5;

}
