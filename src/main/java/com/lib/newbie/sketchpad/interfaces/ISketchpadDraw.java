/*
 * Drawing tool contract: receives touch coordinates, renders onto a Canvas, clears, and reports
 * content.
 */
package com.lib.newbie.sketchpad.interfaces;

import android.graphics.Canvas;

public interface ISketchpadDraw {

    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);

    void draw(Canvas canvas);

    void cleanAll();

    boolean hasDraw();

}
