/*
 * Converts between Date objects, epoch milliseconds and formatted strings, and renders durations
 * as clock-style text. The long and Date helpers chain through dateToString and stringToDate, so
 * each conversion passes through the caller's format pattern.
 */
package com.taobao.taopai.business.util;

import com.alibaba.wireless.belrevia.Dog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * Date/String 相关的转换
 */
public class DateUtil {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String now() {
        return sSimpleDateFormat.format(new Date());
    }

    /**
     * Keeps only the minutes within the hour and the seconds: 3725000 ms becomes 3725 s, then 3725
     * % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "02:05", while whole hours are not
     * shown.
     */
    public static String ms2HMS(int ms) {
        ms /= 1000;
        int minutes = ms % 3600 / 60;
        int seconds = ms % 60;

        String minutesStr = String.valueOf(minutes);
        if (minutes < 10) {
            minutesStr = "0" + minutesStr;
        }
        String secondsStr = String.valueOf(seconds);
        if (seconds < 10) {
            secondsStr = "0" + secondsStr;
        }
        return minutesStr + ":" + secondsStr;
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String longToString(long ms, String format) throws ParseException {
        return dateToString(longToDate(ms, format),format);
    }

    public static Date stringToDate(String strTime, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(strTime);
    }

    /**
     * Formats and then reparses, so the result is truncated to the pattern's precision: with
     * "yyyy-MM-dd" the time of day becomes local midnight.
     */
    public static Date longToDate(long ms, String format) throws ParseException {
        return stringToDate(dateToString(new Date(ms), format),format);
    }

    public static long stringToLong(String strTime, String format) throws ParseException {
        Date date = stringToDate(strTime, format);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Splits the value into centiseconds, seconds, minutes and hours, and adds the hour field only
     * when it is nonzero. For example, 3723450 ms gives 372345 centis, then 45 cs, 3 s, 2 min and
     * 1 h, so "1:02:03.45". By contrast, 83450 ms gives "01:23.45".
     */
    public static String formatElapsedCentiseconds(int milliseconds) {
        int centis = milliseconds / 10;

        int cs = centis % 100;
        centis /= 100;

        int s = centis % 60;
        centis /= 60;

        int m = centis % 60;
        centis /= 60;

        if (centis > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d.%02d", centis, m, s, cs);
        } else {
            return String.format(Locale.ROOT, "%02d:%02d.%02d", m, s, cs);
        }
    }

}
