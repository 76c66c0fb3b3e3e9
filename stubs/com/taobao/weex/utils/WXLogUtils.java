// Stand-in for the Weex SDK class com.taobao.weex.utils.WXLogUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXLogUtils {
    public static void d(String p0) { }
    public static void d(String p0, String p1) { }
    public static void e(String p0) { }
    public static <T> T e(String p0, Object p1) { return null; }
    public static <T> T getStackTrace(Object p0) { return null; }
    public static void v(String p0, String p1) { }
    public static void w(String p0, String p1) { }
}
