/*
 * Formats a count of seconds as mm:ss, or as hh:mm:ss once it reaches an hour.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import java.text.DecimalFormat;

public class FormatTimeUtil {
    public static String formatTime(long time) {
        long minute = time / 60,
                second = time % 60,
                hour = minute / 60;
        // For 3725, the hour is 1, the minute 62 becomes 2 and the second is 5, giving "01:02:05".
        // For 65 the result is "01:05".
        minute %= 60;
        StringBuilder timeStringBuilder = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (hour > 0) {
            timeStringBuilder.append(decimalFormat.format(hour)).append(":");
        }
        timeStringBuilder.append(decimalFormat.format(minute))
                .append(":").append(decimalFormat.format(second));
        return timeStringBuilder.toString();
    }
}
