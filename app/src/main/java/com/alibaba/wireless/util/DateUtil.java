/*
 * Parses "yyyy-MM-dd HH:mm" strings and formats Dates with four shared SimpleDateFormat instances,
 * plus a new formatter per call for any other pattern. getMmDdApeendToadyandYesterday chains the
 * helpers. It parses the input, renders it as a full year-month-day string, and compares that
 * string with the strings getYY_MM_DD builds for today and yesterday. It then formats the date
 * through getMmDdIfThisYear and appends a day label on a match. Because the comparison uses
 * formatted strings, matching is by calendar day in the default time zone, and the time of day is
 * ignored.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DEFAULT_DATA_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DEFAULT_DATA_TIME_FORMAT_2 = "yyyy-MM-dd";
    public static final String DEFAULT_DATA_TIME_FORMAT_3 = "yyyy年MM月dd日";
    public static final String DEFAULT_DATA_TIME_FORMAT_4 = "yyyyMMdd";
    public static final String DEFAULT_DATA_TIME_FORMAT_5 = "MM月dd日";
    public static final String DEFAULT_DATA_TIME_FORMAT_6 = "MM-dd HH:mm:ss";
    public static final String DATA_TIME_FORMAT_BUSINESS = "yyyy-MM-dd HH:mm";

    private static final SimpleDateFormat MM_DD_CHINESE_FORMAT = new SimpleDateFormat("MM月dd日");
    private static final SimpleDateFormat YYYY_MM_DD_CHINESE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat YYYY_MM_DD_HH_MM_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat HH_MM_FORMAT = new SimpleDateFormat("HH:mm");




    /**
     * A string that does not match the pattern makes this return null rather than throw, so every
     * caller must check for null.
     */
    public static Date parse_YYYY_MM_DD_HH_MM(String dateString) {
        Date date = null;
        try {
            date = YYYY_MM_DD_HH_MM_FORMAT.parse(dateString);
        } catch (ParseException pe) {
            // ignore!
        }
        return date;
    }

    public static String format_MM_DD_CHINESE(Date date){
        return MM_DD_CHINESE_FORMAT.format(date);
    }

    public static String format_YYYY_MM_DD_CHINESE(Date date){
        return YYYY_MM_DD_CHINESE_FORMAT.format(date);
    }

    public static String format_HH_MM(Date date){
        return HH_MM_FORMAT.format(date);
    }

    /**
     * Shifts the current moment by the given number of days, so -1 yields yesterday's date.
     * Calendar.add carries across month and year boundaries, so the first of a month minus one
     * gives the previous month's last day.
     */
    public static String getYY_MM_DD(int day){
        Calendar calendar = Calendar.getInstance();
        if(day!=0){
            calendar.add(Calendar.DAY_OF_MONTH,day);
        }
        return format_YYYY_MM_DD_CHINESE(calendar.getTime());
    }

    /**
     * Returns "" for empty or unparseable input, instead of a partial result.
     */
    public static String getMmDdApeendToadyandYesterday(String dateString){
        if(TextUtils.isEmpty(dateString)){
            return "";
        }
        String result;
        Date date=DateUtil.parse_YYYY_MM_DD_HH_MM(dateString);
        if(date==null){
            return "";
        }
        String dateStr=DateUtil.format_YYYY_MM_DD_CHINESE(date);
        // getYY_MM_DD(0) and getYY_MM_DD(-1) are rebuilt from the clock on each call, so the
        // labels follow the current day even across midnight.
        if(getYY_MM_DD(0).equals(dateStr)){
            result= getMmDdIfThisYear(date)+" 今天";
        }else if(getYY_MM_DD(-1).equals(dateStr)){
            result=getMmDdIfThisYear(date)+" 昨天";
        }else{
            result=getMmDdIfThisYear(date);
        }
        return result;
    }

    /**
     * 判断是否是今年的日期，是 MM月dd日，不是 yyyy年MM月dd日
     */
    public static String getMmDdIfThisYear(Date date){
            // The current year and the date's year both come from default-locale Calendar
            // instances. Only the year decides whether the year prefix is dropped.
            Calendar calendar=Calendar.getInstance();
            int today=calendar.get(Calendar.YEAR);
            calendar.setTime(date);
            int dataYear=calendar.get(Calendar.YEAR);
            if(today==dataYear){
                return DateUtil.format_MM_DD_CHINESE(date);
            }else{
                return DateUtil.format_YYYY_MM_DD_CHINESE(date);
            }
    }

    public static String formatByType(Date date, String format) {
        // Locale.US keeps the digits and month or day names independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(date);
    }
}
