package com.talmedor.app.pxwx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * Position and duration in milliseconds as "mm:ss/mm:ss" (hours are counted into minutes).
     */
    public static String formatTime(int position, int duration) {
        return formatMillis(position) + "/" + formatMillis(duration);
    }

    private static String formatMillis(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Remaining seconds as a countdown text, e.g. 899 -> "14分59秒".
     */
    public static String formatDuring(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + secs + "秒";
        }
        return minutes + "分" + secs + "秒";
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String timeStampToStringTime(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStampToStr(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeStamp));
    }
}
