// Stand-in for the class com.taobao.taolive.sdk.utils.StringUtil of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Parses booleans and numbers from text.
package com.taobao.taolive.sdk.utils;

public class StringUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public StringUtil() {
    }

    /** "true" in any case is true; anything else, null too, is false. */
    public static boolean parseBoolean(java.lang.String p0) {
        return Boolean.parseBoolean(p0 == null ? null : p0.trim());
    }

    public static float parseFloat(java.lang.String p0) {
        try {
            return p0 == null ? 0f : Float.parseFloat(p0.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The text as a whole number, -1 when it is none (as the app's own taolive StringUtil does). */
    public static int parserTypeInt(java.lang.String p0) {
        return com.taobao.taolive.utils.StringUtil.parserTypeInt(p0);
    }
}
