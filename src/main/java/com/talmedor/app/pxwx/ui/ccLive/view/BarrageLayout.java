/*
 * Overlay that scrolls text lines across itself, from the right edge to past the left edge, in six
 * seconds each. addBarrage does nothing until start is called. stop clears every line and hides
 * the layout, and detaching from the window cancels the running animations.
 */
package com.talmedor.app.pxwx.ui.ccLive.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 弹幕层：开启后，每条弹幕从右向左飘过画面，飘完即移除。
 */
public class BarrageLayout extends FrameLayout {

    private static final long DURATION = 6000;
    private boolean started;
    private final Random random = new Random();

    public BarrageLayout(Context context) {
        this(context, null);
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        started = true;
        setVisibility(VISIBLE);
    }

    public void stop() {
        started = false;
        removeAllViews();
        setVisibility(GONE);
    }

    public boolean isStarted() {
        return started;
    }

    public void addBarrage(String text) {
        if (!started) {
            return;
        }
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setShadowLayer(2, 1, 1, Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Row height is 1.6 times the text size in pixels, and one row fewer than fits is used.
        // For 42px text (14sp at density 3) a row is 67px, so a 600px-high layout gives 600/67 - 1
        // = 7 rows at top margins 0 to 402. Before layout the height is 0, and max keeps rows at 1
        // so nextInt gets a positive bound.
        int rows = Math.max(1, getHeight() / Math.max(1, (int) (item.getTextSize() * 1.6f)) - 1);
        lp.topMargin = random.nextInt(rows) * (int) (item.getTextSize() * 1.6f);
        addView(item, lp);
        item.setTranslationX(getWidth());
        // The line starts just past the right edge and ends once its full measured width is past
        // the left edge. The duration is fixed, so longer lines and wider layouts move faster.
        item.animate().translationX(-item.getPaint().measureText(text)).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(item);
                    }
                }).start();
    }

    /** 正在飘过的弹幕条数 */
    public int getBarrageCount() {
        return getChildCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
        }
    }
}
