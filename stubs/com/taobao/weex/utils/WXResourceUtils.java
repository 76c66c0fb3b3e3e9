// Stand-in for the Weex SDK class com.taobao.weex.utils.WXResourceUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXResourceUtils {
    public static int getColor(String p0) { return 0; }
}
