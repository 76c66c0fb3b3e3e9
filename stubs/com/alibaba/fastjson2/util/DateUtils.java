// Stand-in for fastjson2's com.alibaba.fastjson2.util.DateUtils: the reading of a date-time text
// into epoch milliseconds.
package com.alibaba.fastjson2.util;

import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.time.e;

import java.util.Calendar;

public class DateUtils {

    /**
     * parseMillis: the epoch milliseconds of a 19-character date-time such as "2024-05-01
     * 13:45:30" (any one separator between the date parts and before the time, e.g. '/' or 'T'),
     * read in zone.
     */
    public static long T(String str, e zone) {
        if (str == null || str.length() != 19
                || str.charAt(13) != ':' || str.charAt(16) != ':') {
            throw new JSONException("illegal input " + str);
        }
        int year = digits(str, 0, 4);
        int month = digits(str, 5, 7);
        int day = digits(str, 8, 10);
        int hour = digits(str, 11, 13);
        int minute = digits(str, 14, 16);
        int second = digits(str, 17, 19);
        Calendar calendar = Calendar.getInstance(zone.timeZone);
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        try {
            return calendar.getTimeInMillis();
        } catch (IllegalArgumentException ex) {
            throw new JSONException("illegal input " + str);
        }
    }

    private static int digits(String str, int from, int to) {
        int value = 0;
        for (int i = from; i < to; i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                throw new JSONException("illegal input " + str);
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }
}
