package com.talmedor.app.alertview;

/**
 * Called when an item is clicked in the alert view.
 */
public interface OnItemClickListener {
    /**
     * The alert is passed as a plain Object along with the index of the clicked item.
     */
    void onItemClick(Object obj, int position);
}
