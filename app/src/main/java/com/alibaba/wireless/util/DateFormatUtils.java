/*
 * Formats dates for display with fixed patterns, using shared static SimpleDateFormat instances in
 * the default locale and time zone. formatRelative parses "yyyy-MM-dd HH:mm" text and shows it
 * through formatSmart. It compares the day against today and yesterday, both built by
 * formatDayOffset, and appends a 今天 or 昨天 label on a match.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatUtils {
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String formatFullDate(Date date) {
        return fullDateFormat.format(date);
    }

    /**
     * Returns "" for null, empty or unparseable input. The time of day is parsed but never shown
     * in the result.
     */
    public static String formatRelative(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        Date date = null;

        try {
            date = dateTimeFormat.parse(time);
        } catch (ParseException e) {
            return "";
        }

        // Days are compared as formatted full-date strings, so any time on the same calendar day
        // matches.
        String str = formatFullDate(date);
        String today = formatDayOffset(0);
        String yesterday = formatDayOffset(-1);
        if (today.equals(str)) {
            return formatSmart(date) + " " + "今天";
        } else if (yesterday.equals(str)) {
            return formatSmart(date) + " " + "昨天";
        } else {
            return formatSmart(date);
        }
    }

    public static String formatSmart(Date date) {
        Calendar today = Calendar.getInstance();
        // The current year is read before setTime overwrites the same Calendar with the given
        // date.
        int currentYear = today.get(Calendar.YEAR);
        today.setTime(date);
        if (currentYear == today.get(Calendar.YEAR)) {
            return monthDayFormat.format(date);
        } else {
            return formatFullDate(date);
        }
    }

    public static String formatDayOffset(int offsetDay) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year boundaries, so an offset of -1 on the first of
        // a month gives the last day of the previous month.
        if (0 != offsetDay) {
            calendar.add(Calendar.DATE, offsetDay);
        }
        return formatFullDate(calendar.getTime());
    }
}
