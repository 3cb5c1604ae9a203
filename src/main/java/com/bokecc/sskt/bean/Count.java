package com.bokecc.sskt.bean;

/**
 * Number of users watching the live stream and number in the class.
 */
public class Count {
    private int audienceCount;
    private int classCount;

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

}
