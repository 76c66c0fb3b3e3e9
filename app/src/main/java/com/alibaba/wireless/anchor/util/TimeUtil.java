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
}
