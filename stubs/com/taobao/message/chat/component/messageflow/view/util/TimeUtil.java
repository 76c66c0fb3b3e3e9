// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.util.TimeUtil (outside code, not
// in the tree): how far a message time lies from today (by calendar day), its weekday, and its short text for the
// message-center list; times are in milliseconds, on the device's clock and time zone.
package com.taobao.message.chat.component.messageflow.view.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 0 for a time today, -1 for yesterday, -2 for two to six days ago (shown as a weekday), -3 for
     * anything earlier, 1 for a time after today.
     */
    public static int isToday(long millis) throws ParseException {
        long days = (startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (24L * 60 * 60 * 1000);
        if (days < 0) {
            return 1;
        }
        if (days == 0) {
            return 0;
        }
        if (days == 1) {
            return -1;
        }
        return days < 7 ? -2 : -3;
    }

    /**
     * The weekday of the time followed by a space, e.g. "星期三 ".
     */
    public static String getWeekOfTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " ";
    }

    /**
     * "HH:mm" for today, "昨天" for yesterday, the weekday within the week, else "yyyy/MM/dd"; empty for
     * no time (0 or less).
     */
    public static String formatTimeForMsgCenterCategory(long millis) {
        if (millis <= 0) {
            return "";
        }
        int day;
        try {
            day = isToday(millis);
        } catch (ParseException e) {
            day = -3;
        }
        switch (day) {
            case 0:
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
            case -1:
                return "昨天";
            case -2:
                return getWeekOfTime(millis).trim();
            default:
                return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(millis));
        }
    }
}
