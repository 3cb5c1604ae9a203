/*
 * Immutable new-message event carrying an integer type code.
 */
package com.talmedor.app.pxwx.events;

/**
 * 有新消息事件
 */

public class NewMessageEvent {
    private int eventType;//消息类型:1.UK提醒 2.课程提醒 3.新作业

    public NewMessageEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getType() {
        return eventType;
    }

    /**
     * Values follow the numbering in the eventType field comment; the constructor accepts any int
     * without checking it.
     */
    public static final int UKREMINDER = 1;
    public static final int CLASSREMINDER = 2;
    public static final int NEWHOMEWORK = 3;
}
