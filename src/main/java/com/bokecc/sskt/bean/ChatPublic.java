package com.bokecc.sskt.bean;

/**
 * A public chat message and who sent it.
 */
public class ChatPublic {
    private ChatMsg msg;
    private User from;

    public ChatMsg getMsg() {
        return msg;
    }

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }

    public User getFrom() {
        return from;
    }

    public void setFrom(User from) {
        this.from = from;
    }

}
