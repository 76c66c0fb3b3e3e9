// Stand-in for the APM SDK class StringUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

public class StringUtils {
    public static String safeString(String value) {
        return value == null ? "" : value;
    }
}
