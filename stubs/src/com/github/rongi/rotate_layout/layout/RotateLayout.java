/*
 * Stands in for the rotate-layout library's RotateLayout (served by no registry here): a ViewGroup that
 * shows its one child turned by a multiple of 90 degrees (attribute app:angle), measuring it with the
 * sides swapped when the turn is a quarter.
 */
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup {
    private int angle;

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        if (attrs != null) {
            angle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "angle", 0);
        }
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        int normal = ((angle % 360) + 360) % 360 / 90 * 90;
        if (normal != this.angle) {
            this.angle = normal;
            requestLayout();
            invalidate();
        }
    }

    private boolean quarter() {
        return angle == 90 || angle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        if (quarter()) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child != null) {
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View child = child();
        if (child == null || angle == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(angle);
        canvas.translate(-child.getMeasuredWidth() / 2f, -child.getMeasuredHeight() / 2f);
        drawChild(canvas, child, getDrawingTime());
        canvas.restore();
    }
}
