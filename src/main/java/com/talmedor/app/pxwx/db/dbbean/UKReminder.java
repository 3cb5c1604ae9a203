/*
 * Holds one class reminder as public string fields with getters and setters; every value is text,
 * and nothing here validates or converts it.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * A class reminder, a row of uk_reminder (UKReminderDao); createTime holds milliseconds as text.
 */
@DBTable("uk_reminder")
public class UKReminder {
    /**
     * Turning this text into a time needs Long.parseLong, which throws NumberFormatException on
     * null, empty or non-digit values; as strings, two values order correctly only when both have
     * the same number of digits.
     */
    public String createTime;
    public String title;
    /**
     * Two separate class keys are kept; setting one never fills in the other.
     */
    public String classcode;
    public String classId;
    public String content;

    public UKReminder() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
