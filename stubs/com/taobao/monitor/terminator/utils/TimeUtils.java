// Stand-in for the APM SDK class TimeUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

public class TimeUtils {
    public static long time() {
        return System.currentTimeMillis();
    }
}
