/*
 * Turns millisecond durations into clock-style strings and turns the current or a given epoch time
 * into compact date or time strings. Each method builds its own SimpleDateFormat per call, so no
 * formatter state is shared between calls.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatUtils {
    /**
     * The duration is in milliseconds, and any value of zero or below returns "00:00".
     */
    public static String getFormatTimeToSecond(long duration) {
        String formatTime = "00:00";
        if (duration <= 0){
            return formatTime;
        }
        // Under one hour the output is mm:ss. For one hour or more it is HH:mm:ss, e.g. 3,725,000
        // ms gives "01:02:05".
        if (TimeUnit.MILLISECONDS.toHours(duration) < 1){
            formatTime = String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes( 1),
                    TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
        }  else {
            // Hours come from total minutes divided by 60, so they are not capped at two digits,
            // e.g. 360,000,000 ms gives "100:00:00".
            formatTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration) / 60,
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes( 1),
                    TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
        }
        return formatTime;
    }

    public static String getFormatTime() {
        Date now = new Date();
        // Uses the default time zone and gives 14 digits, year first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(now);
    }

    public static String getFormatTime(long time) {
        // Takes epoch milliseconds and keeps only the date part, in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(time));
    }

    public static String getCurrentTime() {
        // The result is on a 24-hour clock with no date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date());
    }
}
