package com.talmedor.app.pxwx.db.dbbean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * One search of the UK class search, a row of uk_search_record (UkSearchHistoryDao).
 * tag is the search mode sent back as searchStatus; time is the moment of the search in
 * milliseconds, so "time DESC" lists the latest first.
 */
@DBTable("uk_search_record")
public class UKSearchHistoryBean {
    public String tag;
    public String content;
    public String time;

    public UKSearchHistoryBean() {
    }

    /**
     * Only the content is set: matches every record of this text.
     */
    public UKSearchHistoryBean(String content) {
        this.content = content;
    }

    /**
     * A new record, stamped with the current time.
     */
    public UKSearchHistoryBean(String tag, String content) {
        this.tag = tag;
        this.content = content;
        this.time = String.valueOf(System.currentTimeMillis());
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
