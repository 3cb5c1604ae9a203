package com.bokecc.sskt.bean;

/**
 * A roll call the teacher started: how long students have to answer (seconds), its id and who
 * started it.
 */
public class NamedInfo {
    private final int duration;
    private final String rollcallId;
    private final String publisherId;

    public NamedInfo(int duration, String rollcallId, String publisherId) {
        this.duration = duration;
        this.rollcallId = rollcallId;
        this.publisherId = publisherId;
    }

    public int getDuration() {
        return duration;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
