/*
 * Color swatch that draws its own fill and an optional selection border. setBackgroundColor only
 * stores the color, and draw paints it as a rectangle inset by borderSize on each side. When
 * selected, a rounded rectangle in borderColor fills the whole view first, so a ring borderSize
 * wide stays visible around the swatch.
 */
package com.lib.newbie.sketchpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * View class of color selector.
 */
public class SelectorView extends View {

    private int borderColor = Color.parseColor("#bfeee8");
    /**
     * Field initializers run after the View superclass constructor, so getContext is available
     * here.
     */
    private int borderSize = dp2px(3);

    private int backgroundColor;
    private boolean isSelect = false;
    private Paint mPaint;

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(borderSize);

    }

    @Override
    public void setBackgroundColor(int color) {
        // Not passed to super, so View draws no background of its own; draw paints this color.
        backgroundColor = color;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float sX = 0;
        float sY = 0;
        float eX = getWidth();
        float eY = getHeight();

        if (isSelect) {
            RectF oval = new RectF(sX, sY, eX, eY);
            mPaint.setColor(borderColor);
            // Paint uses its default fill style, so this fills the whole view; the inset rectangle
            // then covers all but the edge ring.
            canvas.drawRoundRect(oval, borderSize, borderSize, mPaint);
        }

        mPaint.setColor(backgroundColor);
        // At 3 dp and density 2.0, borderSize is 6, so an 80 px cell gets its fill from 6 to 74
        // px.
        canvas.drawRect(sX + borderSize, sY + borderSize, eX - borderSize, eY - borderSize, mPaint);
    }

    private int dp2px(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float scale = metrics.density;

        return (int)(dp * scale + 0.5f);
    }
}
