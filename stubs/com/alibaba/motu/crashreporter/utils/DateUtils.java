// Stand-in for the motu crash-reporter SDK class DateUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.utils;

public class DateUtils {
    public static String getFullTimeString(long number) {
        return null;
    }
}
