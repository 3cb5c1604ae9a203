/*
 * ScrollView that hands each scroll change, with the new and old offsets, to one
 * ScrollViewListener so other views can react to the scroll position.
 */
package com.talmedor.app.pxwx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class MCScrollView extends ScrollView {
    /**
     * Null means scroll changes are not reported.
     */
    private ScrollViewListener scrollViewListener = null;

    public MCScrollView(Context context) {
        super(context);
    }

    public MCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView's own handling runs before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
