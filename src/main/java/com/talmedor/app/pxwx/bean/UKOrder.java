/*
 * Holds one order together with a nested summary of the class it buys. Every accessor only stores
 * and returns a value. The numeric fields and their display strings, such as state with stateStr
 * and price with priceStr, are set separately and never derived from each other. The order and its
 * nested bean are both Serializable, so the whole object graph can be written out in one piece.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

/**
 * 精品课订单. state: 0 等待付款, 1 已完成, 2 已取消, 3 已过期, 4 后台取消, 5 退费中.
 * createTime is "date time".
 */
public class UKOrder implements Serializable {
    /**
     * Fixed so that written orders still read back after edits that keep the fields compatible;
     * changing it makes earlier serialized orders unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String orderId;
    /**
     * Uses the codes listed above, but nothing here enforces that range. stateStr is stored
     * separately and is not updated when this changes.
     */
    private int state;
    private String stateStr;
    /**
     * An int kept as given; nothing here counts it down or compares it with expireTime, so any
     * countdown has to be driven by the caller.
     */
    private int surplusSecond;
    private int ukClassId;
    private String ukClassName;
    private int ukClassType;
    /**
     * The numeric price and priceStr are independent; setting one leaves the other unchanged, and
     * neither is converted into the other here.
     */
    private int price;
    private String priceStr;
    private String createTime;
    private String expireTime;
    private String payType;
    /**
     * Null unless it is set; callers must check it before reading the nested fields.
     */
    private UkClassBoBean ukClassBo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public int getSurplusSecond() {
        return surplusSecond;
    }

    public void setSurplusSecond(int surplusSecond) {
        this.surplusSecond = surplusSecond;
    }

    public int getUkClassId() {
        return ukClassId;
    }

    public void setUkClassId(int ukClassId) {
        this.ukClassId = ukClassId;
    }

    public String getUkClassName() {
        return ukClassName;
    }

    public void setUkClassName(String ukClassName) {
        this.ukClassName = ukClassName;
    }

    public int getUkClassType() {
        return ukClassType;
    }

    public void setUkClassType(int ukClassType) {
        this.ukClassType = ukClassType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public UkClassBoBean getUkClassBo() {
        return ukClassBo;
    }

    public void setUkClassBo(UkClassBoBean ukClassBo) {
        this.ukClassBo = ukClassBo;
    }

    /**
     * Must stay Serializable because UKOrder holds it in a field, and writing an order writes this
     * too. It declares no serialVersionUID, so the runtime computes one from its shape, and adding
     * or removing a field changes it.
     */
    public static class UkClassBoBean implements Serializable {
        private int itemsCount;
        private String beginDate;
        private String endDate;
        private String imgCoverUrl;
        /**
         * Has the same name as the outer order's price but is a separate field; no code copies one
         * into the other.
         */
        private int price;

        public int getItemsCount() {
            return itemsCount;
        }

        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getImgCoverUrl() {
            return imgCoverUrl;
        }

        public void setImgCoverUrl(String imgCoverUrl) {
            this.imgCoverUrl = imgCoverUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

    }
}
