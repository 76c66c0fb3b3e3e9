package com.alibaba.wireless.video.tool.practice.common.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class StringUtil {
    /**
     * Only minutes and seconds are printed. The shared formatter uses UTC, so the device time zone
     * does not shift the minutes.
     */
    private static final SimpleDateFormat sFormatter = new SimpleDateFormat("mm:ss");

    static {
        sFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String getHMSTimeFromMills(long realTimeMs) {
        // The (int) cast applies before the modulo, so values above Integer.MAX_VALUE can give a
        // wrong or negative remainder.
        long ms = (int) realTimeMs % 1000;
        long finalTimeMs = realTimeMs;
        // Partial seconds are rounded up, e.g. 61,200 ms becomes 62,000 and prints "01:02".
        if (ms > 0) {
            finalTimeMs = realTimeMs + 1000 - ms;
        }
        return sFormatter.format(finalTimeMs);
    }
}
