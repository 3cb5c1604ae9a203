/*
 * One row of the replay list: a subject, a display string of its play state, and a selected flag
 * that starts false.
 */
package com.talmedor.app.pxwx.bean;

/**
 * A replay row.
 */
public class LiveBackInfo {

    private String subject;
    private String playStatusStr;
    /**
     * Nothing here ties this flag to other rows, so keeping a single row selected is up to the
     * caller.
     */
    private boolean selected;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPlayStatusStr() {
        return playStatusStr;
    }

    public void setPlayStatusStr(String playStatusStr) {
        this.playStatusStr = playStatusStr;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
