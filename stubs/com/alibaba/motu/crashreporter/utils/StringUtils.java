// Stand-in for the motu crash-reporter SDK class StringUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.utils;

import java.util.Map;

public class StringUtils {
    public static String convertMapToString(Map<String,String> map) {
        return null;
    }

    public static String convertObjectToString(Object value) {
        return null;
    }

    public static boolean isBlank(String value) {
        return false;
    }

    public static boolean isEmpty(String value) {
        return false;
    }
}
