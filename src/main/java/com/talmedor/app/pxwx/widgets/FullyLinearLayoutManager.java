package com.talmedor.app.pxwx.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list inside a scroll view: the list measures to the height of all its
 * rows (wrap_content), and the outer scroll view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
