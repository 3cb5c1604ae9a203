/*
 * Immutable event carrying a single integer cart type code.
 */
package com.talmedor.app.pxwx.events;

/**
 * 购物车事件
 */
public class CartEvent {
    private int type;
    public CartEvent(int type){
        this.type=type;
    }

    public int getType() {
        return type;
    }
}
