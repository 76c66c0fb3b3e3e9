/*
 * Date helpers built around the pattern "yyyy-MM-dd HH:mm:ss" and the server clock. They parse and
 * format with that pattern or a caller's pattern, compute the difference between two dates in a
 * chosen unit, and read calendar fields from server time. Errors are printed and turned into null
 * or an empty string.
 */
package com.alibaba.wireless.launch.developer.mock;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat shortTime = new SimpleDateFormat("MM月dd日");

    /**
     * Returns null when the text does not match the pattern. Only ParseException is caught.
     */
    public static Date format(String v) {
        try {
            return sdf.parse(v);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String format(long time) {
        return sdf.format(time);
    }

    public static String format(String format, Date v) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            // A null date formats the device's current time, not the server time.
            return v != null ? df.format(v) : df.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String format(String format, long timemillis) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            return df.format(new Date(timemillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 日期相减获取差值
     *
     * @param beginDate 开始时间
     * @param endDate   结束时间
     * @param calType   比较结果日期类型，1：天 2：时 3：分 4：秒 5：毫秒
     * @return 差值
     */
    public static long diffDate(Date beginDate, Date endDate, int calType) {
        long returnVal = 0;
        // Integer division truncates toward zero. For example, a diff of 90,000,000 ms gives 1 for
        // days and 25 for hours. The result is negative when end is before begin, and any unlisted
        // calType falls back to days.
        long diff = endDate.getTime() - beginDate.getTime();
        long sec = diff / 1000L;
        if (calType == 1) {
            returnVal = diff / 86400000L;
        } else if (calType == 2) {
            returnVal = diff / 3600000L;
        } else if (calType == 3) {
            returnVal = diff / 60000L;
        } else if (calType == 4) {
            returnVal = sec;
        } else if (calType == 5) {
            returnVal = diff;
        } else {
            returnVal = diff / 86400000L;
        }
        return returnVal;
    }

    public static int getCurrent(int time) {
        Calendar calendar = Calendar.getInstance();
        // Fields are read in the device's default time zone from the milliseconds the server
        // reports.
        calendar.setTimeInMillis(TimeStampManager.getServerTime());
        return calendar.get(time);
    }

    /**
     * Returns 0 to 23.
     */
    public static int getCurrentHour() {
        return getCurrent(Calendar.HOUR_OF_DAY);
    }
}
