// Stand-in for the Weex SDK class com.taobao.weex.utils.WXUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXUtils {
    public static boolean getBoolean(Object p0, Object p1) { return false; }
    public static long getFixUnixTime() { return 0L; }
    public static float getFloat(Object p0) { return 0f; }
    public static Float getFloat(Object p0, Object p1) { return null; }
    public static int getInt(Object p0) { return 0; }
    public static String getString(Object p0, Object p1) { return null; }
}
