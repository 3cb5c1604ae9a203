package com.lib.newbie.course;

import java.io.Serializable;

/**
 * One entry of the week calendar: the day it falls on (date, "yyyyMMdd" digits, e.g. "20170305"),
 * its start and end time of day ("HH:mm"), a title, and two kinds: type (2 = activity) and
 * eventType (1 = event). Entries sort by date, then start time, then end time.
 */
public class MyCalendarData implements Comparable<MyCalendarData>, Serializable {
    private String date;
    private String startTime;
    private String endTime;
    private String title;
    private int type;
    private int eventType;

    public MyCalendarData() {
    }

    public MyCalendarData(String date, String startTime, String endTime, String title) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /** Minutes after midnight of the start; 0 when no start time is given. */
    public int getStartMinutes() {
        return toMinutes(startTime, 0);
    }

    /** Minutes after midnight of the end; one hour after the start when no end time is given. */
    public int getEndMinutes() {
        return toMinutes(endTime, getStartMinutes() + 60);
    }

    private static int toMinutes(String time, int fallback) {
        if (time == null || !time.contains(":")) {
            return fallback;
        }
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    @Override
    public int compareTo(MyCalendarData another) {
        int result = compare(date, another.date);
        if (result == 0) {
            result = getStartMinutes() - another.getStartMinutes();
        }
        if (result == 0) {
            result = getEndMinutes() - another.getEndMinutes();
        }
        return result;
    }

    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
