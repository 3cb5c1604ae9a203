/*
 * Stands in for the CC live viewer SDK's recorded chat line (served by no registry); time is the
 * second of the recording it was sent at.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayChatMsg {
    private final String userName;
    private final String content;
    private final int time;

    public ReplayChatMsg(String userName, String content, int time) {
        this.userName = userName;
        this.content = content;
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
