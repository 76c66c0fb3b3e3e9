// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.MUSConfigUtil. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class MUSConfigUtil {
    public static <T> T getInstance() { return null; }
}
