// Stand-in for the class com.taobao.taobaoavsdk.util.AndroidUtils of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// parseBoolean: "true" in any case.
package com.taobao.taobaoavsdk.util;

public class AndroidUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AndroidUtils() {
    }

    public static boolean parseBoolean(java.lang.String p0) {
        return Boolean.parseBoolean(p0 == null ? null : p0.trim());
    }
}
