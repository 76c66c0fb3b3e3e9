// Stand-in for the Weex SDK class com.taobao.weex.utils.WXUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXUtils {
    // A Boolean, or a "true"/"false" text, read as a Boolean; anything else gives the default.
    public static Boolean getBoolean(Object p0, Object p1) {
        if (p0 instanceof Boolean) return (Boolean) p0;
        if (p0 != null) {
            String s = p0.toString().trim();
            if ("true".equalsIgnoreCase(s)) return Boolean.TRUE;
            if ("false".equalsIgnoreCase(s)) return Boolean.FALSE;
        }
        return p1 instanceof Boolean ? (Boolean) p1 : Boolean.FALSE;
    }
    public static long getFixUnixTime() { return 0L; }
    public static float getFloat(Object p0) { return 0f; }
    public static Float getFloat(Object p0, Object p1) { return null; }
    public static int getInt(Object p0) { return 0; }
    public static String getString(Object p0, Object p1) { return null; }
}
