package com.talmedor.app.alertview;

/**
 * Called when the alert view is dismissed.
 */
public interface OnDismissListener {
    /**
     * The alert is passed as a plain Object, so receivers must cast it themselves.
     */
    void onDismiss(Object obj);
}
