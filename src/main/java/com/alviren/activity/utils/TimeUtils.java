package com.alviren.activity.utils;

import java.util.Calendar;

/**
 * 日历用到的日期计算；month 与 Calendar.MONTH 相同从0开始，星期与 Calendar.DAY_OF_WEEK 相同（1为周日）
 */
public class TimeUtils {

    /** 下个月的今天 */
    public static Calendar getNextMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day, so from the 31st of January the result is the last day of
        // February.
        calendar.add(Calendar.MONTH, 1);
        return calendar;
    }

    /** 该月1号是星期几 */
    public static int getFirstDayOfWeekInMonth(int year, int month) {
        return day(year, month, 1).get(Calendar.DAY_OF_WEEK);
    }

    /** 下个月1号是星期几 */
    public static int getFirstDayOfWeekInNextMonth(int year, int month) {
        // For month 11, month + 1 rolls over to January of the next year.
        return day(year, month + 1, 1).get(Calendar.DAY_OF_WEEK);
    }

    /** 上个月最后一天是星期几 */
    public static int getLastDayOfWeekInLastMonth(int year, int month) {
        // Day 0 of a month is the last day of the month before, e.g. (2024, 2, 0) is 29 February,
        // so this gives 29.
        return day(year, month, 0).get(Calendar.DAY_OF_WEEK);
    }

    /** 上个月的天数 */
    public static int getLastDayOfLastMonth(int year, int month) {
        return day(year, month, 0).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeros the time fields; without it set() would keep the current hour and minute.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }
}
