// Stand-in for the orange config SDK class StringUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

public class StringUtil {
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
