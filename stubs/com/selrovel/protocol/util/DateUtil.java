// Stand-in for the LWP (long-link IM protocol) SDK class DateUtil: dates for log file names and log lines.
package com.selrovel.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {}
    public static String formatDate(Date date) { return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date); }
    public static String formatTime(Date date) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(date); }
}
