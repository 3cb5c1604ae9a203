package com.lib.newbie.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 星期名, Sunday first (index = Calendar.DAY_OF_WEEK - 1).
     */
    public static final String[] WEEKS_NAME = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The current time formatted with the pattern, e.g. "yyyyMMddHHmmss".
     */
    public static String getNowDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间戳 (milliseconds).
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-based month.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The date offsetDays days from year/month/day (month 1-based) as {year, month, day}.
     */
    public static int[] getDay(int year, int month, int day, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
