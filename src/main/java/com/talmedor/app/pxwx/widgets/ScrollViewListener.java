/*
 * Callback for a scroll change in an MCScrollView, given the new x and y and the previous oldx and
 * oldy.
 */
package com.talmedor.app.pxwx.widgets;

public interface ScrollViewListener {

    void onScrollChanged(MCScrollView scrollView, int x, int y, int oldx, int oldy);
}
