/*
 * Purchase event with a type code, plus a payment outcome and class id when built with three
 * arguments.
 */
package com.talmedor.app.pxwx.events;

/**
 * uk购买事件
 */

public class UKBuyEvent {
    private int type;
    private boolean paySuccess;
    private int classId;

    /**
     * With this constructor paySuccess stays false and classId stays 0, the Java field defaults.
     */
    public UKBuyEvent(int type) {
        this.type = type;
    }

    public UKBuyEvent(int type, boolean paySuccess, int classId) {
        this.type = type;
        this.paySuccess = paySuccess;
        this.classId = classId;
    }

    public int getType() {
        return type;
    }

    public int getClassId() {
        return classId;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
