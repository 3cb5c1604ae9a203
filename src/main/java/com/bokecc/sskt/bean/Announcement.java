/*
 * Holds an announcement as parsed elsewhere; both fields start null and are returned exactly as
 * set, with no check of the action value.
 */
package com.bokecc.sskt.bean;

/**
 * A class announcement: action ("release"/"remove") and its text.
 */
public class Announcement {
    private String action;
    private String msg;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
