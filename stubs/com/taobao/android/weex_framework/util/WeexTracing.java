// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.WeexTracing. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class WeexTracing {
    public static void begin(String p0) { }
    public static void end(String p0) { }
    public static void flowEnd(String p0, long p1) { }
}
