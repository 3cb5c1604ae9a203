/*
 * Carries one started vote as plain mutable properties: the publisher's id, the vote's id, the
 * option count and the type code. The setters store what they are given without checks, so a count
 * of zero or less, or any type code, is kept as is.
 */
package com.bokecc.sskt.bean;

/**
 * A vote (question) the teacher started: number of options and type (single/multiple).
 */
public class Vote {
    private String publisherId;
    private int voteCount;
    private String voteId;
    private int voteType;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

}
