/*
 * A mutable holder of year, month and day with no range checks. toString joins them with hyphens
 * and no zero padding, so month 3, day 5 ends in -3-5.
 */
package com.lib.newbie.date;

import java.io.Serializable;

/**
 * A calendar day; month is 1-based.
 */
public class CustomDate implements Serializable {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
