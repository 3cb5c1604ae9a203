/*
 * Immutable payment-result event whose type is meant to be TYPE_SUCCESS 0, TYPE_FAIL -1 or
 * TYPE_CANCEL -2.
 */
package com.talmedor.app.pxwx.events;

/**
 * 支付事件
 */

public class PayEvent {
    private int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_CANCEL = -2;
    public static final int TYPE_FAIL = -1;
}
