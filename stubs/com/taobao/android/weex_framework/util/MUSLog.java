// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.MUSLog. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class MUSLog {
    public static void d(String p0) { }
    public static <T> T d(String p0, Object p1) { return null; }
    public static void e(Object p0) { }
    public static void e(Object p0, String p1, Exception p2) { }
    public static void e(String p0, Object p1) { }
    public static void i(String p0, String p1) { }
    public static boolean isOpen() { return false; }
    public static void w(String p0) { }
    public static void w(String p0, Object p1) { }
}
