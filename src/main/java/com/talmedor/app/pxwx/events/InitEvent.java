/*
 * Immutable event holding one selection index, set once in the constructor and returned unchanged.
 */
package com.talmedor.app.pxwx.events;

/**
 * 首页导航选择事件
 */

public class InitEvent {
    private int selectIndex;

    public InitEvent(int index) {
        this.selectIndex = index;
    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
