// Stand-in for the APM SDK class ParseUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance.common;

public class ParseUtil {
    public static boolean parseBoolean(Object value, boolean flag) {
        return false;
    }

    public static long parseLong(Object value, long number) {
        return 0L;
    }
}
