/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label. It parses the timestamp and reads
 * the current time, both in a fixed UTC+8 zone from getTimeZone. format takes the first band that
 * matches, from coarsest to finest: full date, month and day, days, hours or minutes ago, then
 * "just now". Future times and parse failures give an empty string.
 */
package com.alibaba.wireless.offersupply.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class FormatUtil {

    /**
     * Tag
     */
    public static final String TAG = "FormatUtil";


    private FormatUtil() {
    }

    /**
     * 时间格式转换
     */
    public static String format(String time) {
        try {
            Date d1 = getStrToDate(time, "yyyy-MM-dd HH:mm:ss");
            Date d2 = getDate(8.0f);
            // Example: a time 90 minutes ago gives a diff of 5,400,000 ms. That fails the day
            // check but exceeds 3,600,000, so the result is 1 with the hours-ago suffix.
            long diff = d2.getTime() - d1.getTime();
            if (diff < 0) {
                return "";
            }
            // A different calendar year also gets the full date, even when the time was only hours
            // ago.
            if (diff / 1000 > 86400 * 365 || d1.getYear() != d2.getYear()) {//一年
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                return sdf.format(d1);
            }
            if (diff / 1000 > 86400 * 30) {//一个月
                SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                return sdf.format(d1);
            }
            if (diff > 1000 * 60 * 60 * 24) {
                return diff / (1000 * 60 * 60 * 24) + "天前";
            }
            if (diff > 1000 * 60 * 60) {
                return diff / (1000 * 60 * 60) + "小时前";
            }
            if (diff > 1000 * 60) {
                return diff / (1000 * 60) + "分钟前";
            }
            if (diff > 1000) {
                return "刚刚";
            } else if (diff > 0) {
                return "刚刚";

            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    public static Date getStrToDate(String str, String fmt) throws Exception {
        DateFormat format = new SimpleDateFormat(fmt, Locale.SIMPLIFIED_CHINESE);
        format.setTimeZone(getTimeZone(8.0f));
        return format.parse(str);
    }

    /**
     * 获取指定时区的当前时间
     * @param timeZone 时区
     * @return 时间
     */
    public static Date getDate(float timeZone) {
        Calendar calendar = Calendar.getInstance(getTimeZone(timeZone));
        return calendar.getTime();
    }

    public static TimeZone getTimeZone(float timeZone) {
        if (timeZone > 13 || timeZone < -12) {
            timeZone = 0.0f;
        }

        // Hours become milliseconds, so 8.0 gives 28,800,000; offsets outside -12..13 were already
        // reset to 0. The first zone ID with that raw offset names the SimpleTimeZone, and the
        // default zone is used when no ID matches.
        int tZone = (int) (timeZone * 60 * 60 * 1000);
        String[] times = TimeZone.getAvailableIDs(tZone);
        if (times.length == 0) {
            return TimeZone.getDefault();
        }

        SimpleTimeZone stz = new SimpleTimeZone(tZone, times[0]);
        return stz;
    }
}
