package com.talmedor.app.pxwx.widgets.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Base of the settings-style rows: a horizontal row drawn from a descriptor, reporting clicks to
 * an OnRowChangedListener.
 */
public abstract class BaseRowView<T extends BaseRowDescriptor> extends LinearLayout {
    protected T descriptor;
    protected OnRowChangedListener listener;

    public BaseRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnRowChangedListener(OnRowChangedListener listener) {
        this.listener = listener;
    }

    /** Draws the row from descriptor. */
    public abstract void notifyDataChanged(T descriptor);

    /** Updates the row's text; the base row keeps no text of its own. */
    public void notifyDataChanged(String content) {
    }
}
