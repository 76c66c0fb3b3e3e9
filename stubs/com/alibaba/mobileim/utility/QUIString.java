// Stand-in for the IM SDK class QUIString (com.alibaba.mobileim.utility.QUIString): the text of a time point in the IM lists: the hour and minute for today, else the date (month-day this year, year-month-day before), with the hour and minute after it when asked.
package com.alibaba.mobileim.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QUIString {

    public static String formatTimePoint(long time, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = withTime ? "MM-dd HH:mm" : "MM-dd";
        } else {
            pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
