/*
 * Converts between dates, epoch milliseconds and formatted strings, computes truncated differences
 * between two dates, and reads calendar fields of the time from TimeStampManager.getServerTime().
 * The two default formatters are static and shared by all callers; the pattern overloads build a
 * new formatter per call and return an empty string if it throws.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static SimpleDateFormat shortTime = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns null, after printing the stack trace, when temp does not match yyyy-MM-dd HH:mm:ss.
     */
    public static Date format(String temp) {
        try {
            return sdf.parse(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String format(long time) {
        return sdf.format(time);
    }

    public static String format(String pattern, Date date) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            if (date != null) {
                return sf.format(date);
            } else {
                // A null date formats the current device time instead.
                return sf.format(new Date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String format(String pattern, long time) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            return sf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 两个时间之间的差值，单位由 type 决定（默认为天）
     */
    public static long diffDate(Date date1, Date date2, int type) {
        // Positive when date2 is later; each branch divides with integer truncation, e.g.
        // 90,061,000 ms gives 1 day, 25 hours, 1501 minutes, 90061 seconds (type 4) or the raw
        // milliseconds (type 5).
        long diff = date2.getTime() - date1.getTime();

        long sec = diff / 1000;
        //天
        if (type == 1) {
            return diff / (24 * 60 * 60 * 1000);
        } else if (type == 2) {
            //小时
            return diff / (1 * 60 * 60 * 1000);
        } else if (type == 3) {
            //分钟
            return diff / (60 * 1000);
        } else if (type == 4) {
            return sec;
        } else if (type == 5) {
            return diff;
        }
        // Any other type falls back to whole days.
        return diff / (24 * 60 * 60 * 1000);
    }

    public static int getCurrent(int key) {
        Calendar calendar = Calendar.getInstance();
        // key is a Calendar field constant such as HOUR_OF_DAY, read in the default time zone.
        calendar.setTimeInMillis(TimeStampManager.getServerTime());
        return calendar.get(key);
    }

    public static int getCurrentHour() {
        return getCurrent(Calendar.HOUR_OF_DAY);
    }
}
