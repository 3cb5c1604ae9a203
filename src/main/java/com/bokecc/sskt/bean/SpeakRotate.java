package com.bokecc.sskt.bean;

/**
 * Rotation of speakers on the mic: how many, how long each, whether it runs.
 */
public class SpeakRotate {
    private int amount;
    private int period;
    private int status;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
