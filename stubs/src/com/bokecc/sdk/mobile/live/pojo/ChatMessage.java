/*
 * Stands in for the CC live viewer SDK's ChatMessage (served by no registry): one chat line.
 */
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
    private final String userId;
    private final String userName;
    private final String message;
    private final String time;

    public ChatMessage(String userId, String userName, String message, String time) {
        this.userId = userId;
        this.userName = userName;
        this.message = message;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
