// Stand-in for the Weex SDK class com.taobao.weex.http.WXHttpUtil. The engine itself is not here.
package com.taobao.weex.http;

public class WXHttpUtil {
    public static <T> T assembleUserAgent(android.app.Application p0, Object p1) { return null; }
}
