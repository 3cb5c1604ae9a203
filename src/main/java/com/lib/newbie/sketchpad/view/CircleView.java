/*
 * Square view that paints a filled circle at a configurable size and color. The setters store the
 * value and call invalidate, which this class overrides to rebuild the Paint so the new color
 * reaches draw; onMeasure reports width for both sides.
 */
package com.lib.newbie.sketchpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * view of circle shape.
 */
public class CircleView extends View {

    private int width = 10;
    private int penColor = Color.RED;
    private Paint mPaint;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(penColor);
    }

    public void setColor(int color) {
        penColor = color;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always width by width pixels.
        setMeasuredDimension(width, width);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Rebuilding the Paint here is what applies a color passed to setColor.
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Integer division happens before the float conversion, so a width of 15 gives a radius of
        // 7, not 7.5.
        float radius = width / 2;
        canvas.drawCircle(radius, radius, radius, mPaint);
    }
}
