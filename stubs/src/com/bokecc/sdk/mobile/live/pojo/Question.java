/*
 * Stands in for the CC live viewer SDK's Question (served by no registry): one question of the room.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class Question {
    private final String id;
    private final String content;
    private final String questionUserId;
    private final String questionUserName;
    private final String time;

    public Question(String id, String content, String questionUserId, String questionUserName, String time) {
        this.id = id;
        this.content = content;
        this.questionUserId = questionUserId;
        this.questionUserName = questionUserName;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionUserId() {
        return questionUserId;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getTime() {
        return time;
    }
}
