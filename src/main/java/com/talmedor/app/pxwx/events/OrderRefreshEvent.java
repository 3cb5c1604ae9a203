/*
 * Immutable order-refresh event with a type code; TYPE_UK is 0 and TYPE_CLASS is -1, so other ints
 * match neither.
 */
package com.talmedor.app.pxwx.events;

/**
 * 订单刷新事件
 */

public class OrderRefreshEvent {
    private int type;

    public OrderRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static final int TYPE_UK = 0;
    public static final int TYPE_CLASS = -1;
}
