/*
 * Supplies a NestedScrollView as the content of PullToRefreshBase, and lets a pull start only
 * while it is scrolled to its very top.
 */
package com.talmedor.app.pxwx.widgets.pullrefresh;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a NestedScrollView; the layout's children go inside the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<NestedScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Any scroll offset, even 1 px, makes this false, so the drag scrolls the content instead
        // of opening the header.
        return getRefreshableView().getScrollY() == 0;
    }
}
