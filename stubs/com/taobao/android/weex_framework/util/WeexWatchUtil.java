// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.WeexWatchUtil. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class WeexWatchUtil {
    public static void recordInput(Object p0, String p1, int p2, Object p3) { }
}
