/*
 * Holds one notice as public string fields with getters and setters; every value, createTime
 * included, is kept as text, and nothing is parsed or checked here.
 */
package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * A pushed notice (NoticeDao's t_notice); title is shown with it but has no column.
 */
@DBTable("t_notice")
public class NoticeBean {
    /**
     * Kept as a String, so comparing two values with compareTo orders them character by character:
     * "9" comes after "10" unless every value has the same length and format.
     */
    public String createTime;
    public String message;
    public String filePath;
    public String type;
    public String title;

    /**
     * The no-argument constructor leaves all five fields null.
     */
    public NoticeBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
