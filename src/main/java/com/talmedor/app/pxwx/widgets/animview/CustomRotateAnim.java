/*
 * A 3D spin: a Camera rotates about the Y axis through a full turn over the animation's duration,
 * and the matrix is shifted so the turn happens about the view's centre. getCustomRotateAnim hands
 * out one shared instance, and initialize records the size of the view it was last set up for,
 * which applyTransformation then uses as the pivot.
 */
package com.talmedor.app.pxwx.widgets.animview;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One clockwise turn of a view about its vertical centre line (a 3D spin), shared by all
 * buttons.
 */
public class CustomRotateAnim extends Animation {
    /**
     * One lazily created instance that every caller shares; it is not guarded against calls from
     * more than one thread.
     */
    private static CustomRotateAnim rotateAnim;

    private int mWidth;
    private int mHeight;
    private final Camera camera = new Camera();

    public static CustomRotateAnim getCustomRotateAnim() {
        if (rotateAnim == null) {
            rotateAnim = new CustomRotateAnim();
        }
        return rotateAnim;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Negative angles on the camera's Y axis; at interpolatedTime 0.25 the view is turned 90°
        // and seen edge-on.
        camera.rotateY(-360f * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // happen about the view's vertical centre line instead of its left edge.
        matrix.preTranslate(-mWidth / 2f, -mHeight / 2f);
        matrix.postTranslate(mWidth / 2f, mHeight / 2f);
    }
}
