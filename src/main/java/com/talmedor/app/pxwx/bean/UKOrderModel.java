/*
 * Wraps an order with an int paid flag; writing it out needs the referenced UKOrder to be
 * serializable as well, unless that field is null.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

/**
 * 订单及支付状态的外层bean
 */

public class UKOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int isPaid;
    private UKOrder order;


    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public UKOrder getOrder() {
        return order;
    }

    public void setOrder(UKOrder order) {
        this.order = order;
    }
}
