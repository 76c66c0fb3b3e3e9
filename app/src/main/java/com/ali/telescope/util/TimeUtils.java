/*
 * Times one code section at a time, using a single shared tag and start time, and logs the elapsed
 * milliseconds on a matching end.
 */
package com.ali.telescope.util;

public class TimeUtils {
    static long sBegin = getTime();
    static String sTag = "null";

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static void traceBegin(String tag) {
        // A new traceBegin overwrites the previous tag and start, so sections cannot nest;
        // traceEnd with any other tag logs nothing.
        sTag = tag;
        sBegin = TimeUtils.getTime();
    }

    public static void traceEnd(String tag) {
        if (sTag.equals(tag)) {
            long end = TimeUtils.getTime();
            TelescopeLog.d(sTag, new String[]{"time cost of " + tag + "is:" + (end - sBegin)});
        }
    }
}
