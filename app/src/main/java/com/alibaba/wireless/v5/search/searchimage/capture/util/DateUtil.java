/*
 * Converts between dates and strings, using either the fixed "yyyy-MM-dd HH:mm:ss" format or a
 * caller-supplied pattern. It also measures the gap between two dates in a chosen unit and reads
 * calendar fields of the current server time. The fixed-format methods share one static formatter,
 * while the pattern methods create a new formatter on each call. Failures are printed and turned
 * into null or an empty string rather than thrown.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.util;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static SimpleDateFormat shortTime = new SimpleDateFormat("MM月dd日");

    /**
     * Returns null when the text does not match the fixed pattern, so callers must check for null.
     */
    public static Date format(String st) {
        Date dt = null;
        try {
            dt = sdf.parse(st);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    public static String format(long time) {
        return sdf.format(time);
    }

    /**
     * A null date formats the device's current time, not the server time used by getCurrent. An
     * invalid pattern yields an empty string.
     */
    public static String format(String pattern, Date date) {
        String st = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            if (date != null) {
                st = sdf.format(date);
            } else {
                st = sdf.format(new Date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * An invalid pattern is caught and yields an empty string.
     */
    public static String format(String pattern, long time) {
        String st = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d = new Date(time);
            st = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }


    /**
     * <p>
     * Title: diffDate
     * </p>
     * <p>
     * Description:计算两个时间差
     * </p>
     *
     * @param date1
     * @param date2
     * @param type ： 1.天 2.小时 3.分钟 4.秒 5.毫秒
     * @return
     */
    public static long diffDate(Date date1, Date date2, int type) {
        // The result is positive when date2 is later. Integer division truncates toward zero: a
        // 90-minute gap (5,400,000 ms) gives 1 for type 2, 90 for type 3 and 0 for type 1.
        long diff = date2.getTime() - date1.getTime();
        long day = diff / 1000;
        if (type == 1) {
            day = (diff / (60 * 60 * 1000 * 24));
        } else if (type == 2) {
            day = (diff / (60 * 60 * 1000));
        } else if (type == 3) {
            day = (diff / (60 * 1000));
        } else if (type == 4) {
            day = diff / 1000;
        } else if (type == 5) {
            day = diff;
        } else {
            // Any type outside 1 to 5 falls back to whole days.
            day = (diff / (60 * 60 * 1000 * 24));
        }
        return day;
    }


    /**
     * <p>
     * Title: getCurrent
     * </p>
     * <p>
     * Description:获取当前日历系统信息
     * </p>
     *
     * @param type ： Calendar.get(Calendar.MONTH);
     */
    public static int getCurrent(int type) {
        Calendar cal = Calendar.getInstance();
        // Uses the server clock from TimeStampManager instead of the device clock, read in the
        // device's time zone.
        cal.setTimeInMillis(TimeStampManager.getServerTime());
        return cal.get(type);
    }

    public static int getCurrentHour() {
        return getCurrent(Calendar.HOUR_OF_DAY);
    }

}
