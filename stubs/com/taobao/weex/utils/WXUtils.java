// Stand-in for the Weex SDK class com.taobao.weex.utils.WXUtils: reads numbers, texts and booleans out of a value (a Number, or a text such as "12", "12px", "1.5"), and the clock's unix time. The engine itself is not here.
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
    public static long getFixUnixTime() { return System.currentTimeMillis(); }
    // NaN when the value holds no number.
    public static float getFloat(Object p0) { return getFloat(p0, Float.NaN); }
    public static Float getFloat(Object p0, Object p1) {
        if (p0 instanceof Number) return ((Number) p0).floatValue();
        if (p0 != null) {
            String s = p0.toString().trim();
            if (s.endsWith("px") || s.endsWith("wx")) s = s.substring(0, s.length() - 2).trim();
            try {
                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                // falls to the default
            }
        }
        return (Float) p1;
    }
    // 0 when the value holds no number; a decimal is cut to its whole part.
    public static int getInt(Object p0) {
        if (p0 instanceof Number) return ((Number) p0).intValue();
        try {
            if (p0 != null) return Integer.parseInt(p0.toString().trim());
        } catch (NumberFormatException e) {
            // read as a decimal below
        }
        Float f = getFloat(p0, null);
        return f == null ? 0 : f.intValue();
    }
    public static String getString(Object p0, Object p1) { return p0 == null ? (String) p1 : p0.toString(); }
}
