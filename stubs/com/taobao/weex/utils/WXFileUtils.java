// Stand-in for the Weex SDK class com.taobao.weex.utils.WXFileUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXFileUtils {
    public static <T> T loadAsset(String p0, android.app.Application p1) { return null; }
    public static String loadFileOrAsset(String p0, android.app.Application p1) { return null; }
}
