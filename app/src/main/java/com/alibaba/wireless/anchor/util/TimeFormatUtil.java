/*
 * Static date helpers that do four things. They format epoch milliseconds with a SimpleDateFormat
 * pattern, and build a zero-padded month-day-hour-minute label. They turn date fields into epoch
 * milliseconds in the default time zone. They also re-format a date string by parsing it with one
 * pattern and passing the result through getFormatTimeStr with another.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.belrevia.Dog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeFormatUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private TimeFormatUtil() {}

    public static final String PATTERN1 = "MM月dd日";
    public static final String PATTERN2 = "HH:mm";
    public static final String PATTERN3 = "yy年MM月dd日";
    public static final String PATTERN4 = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN5 = "MM-dd HH:mm";


    public static String getFormatTimeStr(String pattern, long milSeconds) {
        // A new formatter is created on every call and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(milSeconds);
        return format.format(date).toString();
    }

    public static String getFormatTimeStr(int year, int month, int day, int hour, int minute) {
        // For example, month 3, day 7, hour 9 and minute 5 give the two-digit fields 03, 07, 09
        // and 05 between the literal characters of the format string.
        return String.format("%02d月%02d日%02d时%02d分", month, day, hour, minute);
    }

    public static long getTimeL(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, so month 0 means January and month 11 means December.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared so the result falls exactly on the minute instead
        // of carrying the current time's leftovers.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String format(String srcPattern, String srcFormat, String targetPattern){
        SimpleDateFormat format = new SimpleDateFormat(srcPattern);
        // If srcFormat does not match srcPattern, parse returns null and getTime throws
        // NullPointerException, which reaches the caller.
        long milSeconds = format.parse(srcFormat, new ParsePosition(0)).getTime();
        return getFormatTimeStr(targetPattern, milSeconds);
    }
}
