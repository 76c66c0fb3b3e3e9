// Stand-in for the class com.taobao.video.util.JsonUtil of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video.util;

public class JsonUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public JsonUtil() {
    }

    public static <T> T parseObject(java.lang.String p0, java.lang.Class p1) {
        return null;
    }
}
