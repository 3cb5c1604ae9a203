/*
 * Stands in for the CC live viewer SDK's recorded question (served by no registry); time is the
 * second of the recording it was asked at.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQAMsg {
    private final String questionUserName;
    private final String content;
    private final int time;

    public ReplayQAMsg(String questionUserName, String content, int time) {
        this.questionUserName = questionUserName;
        this.content = content;
        this.time = time;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
