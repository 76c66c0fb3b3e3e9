// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.WeexLog. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class WeexLog {
    public static <T> T e(int p0, String p1, String p2) { return null; }
    public static <T> T e(int p0, String p1, String p2, String p3) { return null; }
    public static <T> T i(int p0, String p1, String p2, String p3) { return null; }
    public static <T> T log(com.taobao.android.riverlogger.RVLLevel p0, int p1, String p2, String p3, String p4) { return null; }
}
