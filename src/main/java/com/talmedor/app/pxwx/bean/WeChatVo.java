/*
 * Carries five strings of payment data for one order. Every field, timestamp included, is a
 * String, so no parsing or number conversion happens here. The accessors only store and return
 * values.
 */
package com.talmedor.app.pxwx.bean;

/**
 * 微信支付 parameters of an order.
 */
public class WeChatVo {

    private String prepayid;
    private String partnerid;
    private String noncestr;
    private String timestamp;
    /**
     * Stored as given; no method computes it from the other four fields or checks it against them.
     */
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
