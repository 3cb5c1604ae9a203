package com.talmedor.app.pxwx.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    /** MusicActivity splits the text at "/" into played and total time. */
    @Test
    public void formatTimeGivesPlayedAndTotalSeparatedBySlash() {
        String[] split = DateUtil.formatTime(65_400, 3_723_000).split("/");
        assertEquals("01:05", split[0]);
        assertEquals("62:03", split[1]);
    }

    /** The order payment countdown. */
    @Test
    public void formatDuringCountsMinutesAndSeconds() {
        assertEquals("14分59秒", DateUtil.formatDuring(899));
        assertEquals("0分0秒", DateUtil.formatDuring(0));
    }
}
