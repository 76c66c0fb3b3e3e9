// Stand-in for the class com.taobao.video.util.JsonUtil of the video SDK (com.taobao.video): only the members that the app calls.
// parseObject reads JSON text into an object of the class with fastjson (null when it is not JSON).
package com.taobao.video.util;

public class JsonUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public JsonUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(java.lang.String p0, java.lang.Class p1) {
        try {
            return (T) com.alibaba.fastjson.JSON.parseObject(p0, p1);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
