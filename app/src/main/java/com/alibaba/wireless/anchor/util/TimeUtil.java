package com.alibaba.wireless.anchor.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Cuts the calendar to midnight of its day (hour, minute, second and millisecond set to 0), so
     * two calendars compare by whole days.
     */
    public static void resetHHmmss(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * A chosen start time as calendar fields: month counts from 1 (callers subtract one for
     * Calendar), hour is 0 to 23.
     */
    public static class TimeBean {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
    }
}
