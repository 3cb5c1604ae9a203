/*
 * Immutable event carrying an integer type code fixed at construction, with no constants declared.
 */
package com.talmedor.app.pxwx.events;

/**
 * 退出登录事件
 */

public class LogoutEvent {
    private int eventType;

    public LogoutEvent(int eventType){
        this.eventType=eventType;
    }

    public int getType() {
        return eventType;
    }
}
