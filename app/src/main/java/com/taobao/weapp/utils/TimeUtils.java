/*
 * Turns millisecond timestamps into short Chinese time labels, measured against a reference time
 * that means now when passed as zero. formateNear counts down to a future moment in days, hours
 * and minutes. formatTime and formatTime2 describe a past moment as just now, minutes ago, today,
 * yesterday or a date. The private formatters build their text in two static buffers that each
 * call clears before writing and then copies out.
 */
package com.taobao.weapp.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Millisecond units: a minute is 60000, an hour 3600000 and a day 86400000.
     */
    public static final long ONE_MINUS = 60*1000;
    public static final long ONE_HOUR = 60*ONE_MINUS;
    public static final long ONE_DAY = 24*ONE_HOUR;

    /**
     * timeStamp is the target moment and temp is the reference instant.
     */
    public static String formateNear(long timeStamp,long temp) {

        if(timeStamp <= 0){
            return "";
        }
        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(timeStamp);


        Calendar calenNow = Calendar.getInstance();

        if(temp != 0){
            calenNow.setTimeInMillis(temp);
        }

        // The interval is positive when the target lies ahead. A past target gives a negative
        // interval and so an empty result below.
        long intrv = calen.getTimeInMillis() - calenNow.getTimeInMillis();
        if(intrv >= ONE_DAY){
            // For example, 1 day 5 hours 30 minutes ahead gives "1天5小时". Minutes are dropped once
            // a day is reached, and hours are dropped when zero.
            int day = (int)(intrv / ONE_DAY);
            int hour = (int)((intrv - day * ONE_DAY) / ONE_HOUR);
            return hour==0 ? (day+"天") : (day+"天"+hour+"小时");
        }else{
            int hour = (int)(intrv / ONE_HOUR);
            int min = (int)((intrv - hour*ONE_HOUR) / ONE_MINUS );

            // Anything under a minute, including every past moment, gives "".
            if(intrv < ONE_MINUS){
                return "";
            }
            // For example, 90 minutes gives "1小时30分钟", 120 minutes gives "2小时" and 45 minutes
            // gives "45分钟".
            return hour==0 ? min+"分钟" : (min==0?hour+"小时":(hour+"小时"+min+"分钟"));

        }

    }

    /**
     * Follows the same rules as formatTime up to the day label, but every result older than an
     * hour carries its time of day, including yesterday and dated entries. It writes through
     * sBuffer2.
     */
    public static String formatTime2(long timeStamp,long temp) {

        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(timeStamp);


        Calendar calenNow = Calendar.getInstance();

        if(temp != 0){
            calenNow.setTimeInMillis(temp);
        }

        // The interval is positive for past moments. A future timestamp also shows "刚刚", because
        // any interval under a minute, negatives included, lands in the first branch.
        long intrv = calenNow.getTimeInMillis() - calen.getTimeInMillis();
        if(intrv < ONE_MINUS){//一分钟以内
            return "刚刚";
        }else if(intrv >=ONE_MINUS && intrv < ONE_HOUR) {//一分钟到一小时
            long min = intrv / ONE_MINUS;
            return min + "分钟前";
        }else{
            int month = calen.get(Calendar.MONTH);
            int monthNow = calenNow.get(Calendar.MONTH);

            int day = calen.get(Calendar.DAY_OF_MONTH);
            int dayNow = calenNow.get(Calendar.DAY_OF_MONTH);

            // The same-month check catches today and, when the current day number is above 1,
            // yesterday. isYesterday below covers yesterday across a month or year boundary, such
            // as the 31st seen on the 1st.
            if(   (calen.get(Calendar.YEAR) == calenNow.get(Calendar.YEAR))
                    && (month==monthNow)){
                if(day == dayNow){
                    return convertHourAndMinus2("今天 ",calen.get(Calendar.HOUR_OF_DAY), calen.get(Calendar.MINUTE));
                }else if(day == dayNow -1){
                    return convertHourAndMinus2("昨天 ",calen.get(Calendar.HOUR_OF_DAY), calen.get(Calendar.MINUTE));
                }

            }
            if(isYesterday(calen, calenNow)){
                return convertHourAndMinus2("昨天 ",calen.get(Calendar.HOUR_OF_DAY), calen.get(Calendar.MINUTE));
            }

            // Calendar.MONTH is zero-based, hence the +1. March 5 at 08:07 gives "3月5日 08:07".
            return convertHourAndMinus2((month+1)+"月" +day+"日 ", calen.get(Calendar.HOUR_OF_DAY), calen.get(Calendar.MINUTE));

        }

    }

    /**
     * Labels a past moment: under a minute gives "刚刚" and under an hour gives "N分钟前". The same
     * calendar day gives "今天 HH:mm" and the previous day gives "昨天". Otherwise it gives "MM-dd" in
     * the current year or "yyyy-MM-dd" for other years.
     */
    public static String formatTime(long timeStamp,long temp) {

        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(timeStamp);


        Calendar calenNow = Calendar.getInstance();

        if(temp != 0){
            calenNow.setTimeInMillis(temp);
        }

        long intrv = calenNow.getTimeInMillis() - calen.getTimeInMillis();
        if(intrv < ONE_MINUS){//一分钟以内
            return "刚刚";
        }else if(intrv >=ONE_MINUS && intrv < ONE_HOUR) {//一分钟到一小时
            long min = intrv / ONE_MINUS;
            return min + "分钟前";
        }else{
            int year = calen.get(Calendar.YEAR);
            int yearNow = calenNow.get(Calendar.YEAR);
            int month = calen.get(Calendar.MONTH);
            int monthNow = calenNow.get(Calendar.MONTH);

            int day = calen.get(Calendar.DAY_OF_MONTH);
            int dayNow = calenNow.get(Calendar.DAY_OF_MONTH);

            if(   (calen.get(Calendar.YEAR) == calenNow.get(Calendar.YEAR))
                    && (month==monthNow)){
                if(day == dayNow){
                    return convertHourAndMinus("今天 ",calen.get(Calendar.HOUR_OF_DAY), calen.get(Calendar.MINUTE));
                }else if(day == dayNow -1){
                    return "昨天";
                }

            }
            if(isYesterday(calen, calenNow)){
                return "昨天";
            }

            // Passing 0 as the year leaves it out, so March 5 gives "03-05".
            if(year == yearNow){
                return formatMonthAndDay(0, (month+1), day);
            }else{
                return formatMonthAndDay(year, (month+1), day);
            }

        }

    }

    /**
     * sBuffer is shared by formatMonthAndDay and convertHourAndMinus, while sBuffer2 serves only
     * convertHourAndMinus2.
     */
    private static StringBuffer sBuffer = new StringBuffer(16);
    private static StringBuffer sBuffer2 = new StringBuffer(16);

    private static boolean isYesterday(Calendar calen, Calendar calenNow) {
        // Cloning keeps calenNow unchanged while one day is subtracted. add rolls across month and
        // year ends, so matching YEAR and DAY_OF_YEAR identifies exactly the prior day.
        Calendar yesterday = (Calendar) calenNow.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return calen.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && calen.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }

    private static String formatMonthAndDay(int year,int month, int day) {
        // The buffer is cleared first because every call reuses it.
        sBuffer.delete(0, sBuffer.length());
        if(year != 0){
            sBuffer.append(year).append("-");
        }
        // Month and day are zero-padded to two digits, so (0, 3, 5) gives "03-05".
        if (month < 10) {
            sBuffer.append("0").append(month);
        } else {
            sBuffer.append(month);
        }
        sBuffer.append("-");
        if (day < 10) {
            sBuffer.append("0").append(day);
        } else {
            sBuffer.append(day);
        }
        return sBuffer.toString();
    }

    private static String convertHourAndMinus(String day,long hour, long minus) {
        sBuffer.delete(0,sBuffer.length());
        sBuffer.append(day);

        // Hour and minute are zero-padded to two digits, so ("今天 ", 9, 5) gives "今天 09:05".
        if (hour < 10)
            sBuffer.append('0');

        sBuffer.append(hour);
        sBuffer.append(':');
        if (minus < 10)
            sBuffer.append('0');

        sBuffer.append(minus);
        return sBuffer.toString();
    }


    private static String convertHourAndMinus2(String day,long hour, long minus) {
        // Same formatting as convertHourAndMinus, but written into sBuffer2.
        sBuffer2.delete(0,sBuffer2.length());
        sBuffer2.append(day);

        if (hour < 10)
            sBuffer2.append('0');

        sBuffer2.append(hour);
        sBuffer2.append(':');
        if (minus < 10)
            sBuffer2.append('0');

        sBuffer2.append(minus);
        return sBuffer2.toString();
    }

}
