// Stand-in for the class com.taobao.taolive.sdk.utils.StringUtil of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.utils;

public class StringUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public StringUtil() {
    }

    public static boolean parseBoolean(java.lang.String p0) {
        return false;
    }

    public static float parseFloat(java.lang.String p0) {
        try {
            return p0 == null ? 0f : Float.parseFloat(p0.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static int parserTypeInt(java.lang.String p0) {
        return 0;
    }
}
