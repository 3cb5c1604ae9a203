/*
 * Draws a filled circle whose radius is outerCircleRadiusProgress times half the view's smaller
 * side, then paints a smaller circle over its centre in white, sized by innerCircleRadiusProgress,
 * to make a ring. The fill colour moves from START_COLOR to END_COLOR as the outer progress goes
 * from 0 to 1. Animators drive the outer value through the OUTER_CIRCLE_RADIUS_PROGRESS Property,
 * and each setter asks for a redraw.
 */
package com.talmedor.app.pxwx.widgets.animview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The ring that bursts behind a tab icon: a filled circle whose radius follows the outer
 * progress, with a hole whose radius follows the inner progress (both 0..1 of half the view's
 * smaller side).
 */
public class CircleView extends View {
    /**
     * Ends of the fill-colour blend, at outer progress 0 and 1.
     */
    private static final int START_COLOR = 0xFFFF5722;
    private static final int END_COLOR = 0xFFFFC107;

    /**
     * Lets an ObjectAnimator drive the outer progress through the getter and setter; the inner
     * progress has no Property here and is set directly.
     */
    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "outerCircleRadiusProgress") {
                @Override
                public Float get(CircleView object) {
                    return object.getOuterCircleRadiusProgress();
                }

                @Override
                public void set(CircleView object, Float value) {
                    object.setOuterCircleRadiusProgress(value);
                }
            };

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress = 0f;
    private float innerCircleRadiusProgress = 0f;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.FILL);
        maskPaint.setStyle(Paint.Style.FILL);
        // The hole is painted in solid white rather than cut out, so it only looks empty over a
        // white background.
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 100×80 view, maxRadius is 40, so an outer progress of 0.5 gives a 20 px circle.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * maxRadius;
        float inner = innerCircleRadiusProgress * maxRadius;
        // When the hole would be as large as the circle or larger, nothing is drawn at all; for
        // example, outer 0.3 and inner 0.5.
        if (outer <= inner) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The colour follows the outer progress only, not the inner one.
        circlePaint.setColor(blend(START_COLOR, END_COLOR, outerCircleRadiusProgress));
        canvas.drawCircle(cx, cy, outer, circlePaint);
        if (inner > 0) {
            canvas.drawCircle(cx, cy, inner, maskPaint);
        }
    }

    private static int blend(int from, int to, float ratio) {
        // Clamps the ratio to 0..1, since progress values from an overshooting animator can leave
        // that range.
        float r = Math.max(0f, Math.min(1f, ratio));
        // Each channel is interpolated linearly and truncated; at ratio 0.5 a channel going from 0
        // to 255 becomes 127.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
        int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r);
        int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r);
        int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
        return Color.argb(a, red, green, blue);
    }

    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress;
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }
}
