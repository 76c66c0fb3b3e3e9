// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.WeexConfigUtil. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class WeexConfigUtil {
    public static boolean enableEngineReuse() { return false; }
}
