/*
 * Pairs one NoticeBean with an integer event type so a receiver gets both together; neither can
 * change after construction.
 */
package com.talmedor.app.pxwx.events;

import com.talmedor.app.pxwx.db.dbbean.NoticeBean;

/**
 * 通知事件
 */
public class NoticeEvent {
    /**
     * Five codes, 1 through 5; the constructor stores any int without checking it against them.
     */
    public static final int EVENT_ADD = 1, EVENT_READ = 2, EVENT_MESSAGE_CENTER = 3, MESSAGE_CLASS_REMINDER = 4, MESSAGE_UK_REMINDER = 5;
    private NoticeBean notice;
    private int eventType;

    public NoticeEvent(NoticeBean notice, int eventType) {
        this.notice = notice;
        this.eventType = eventType;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public int getType() {
        return eventType;
    }
}
