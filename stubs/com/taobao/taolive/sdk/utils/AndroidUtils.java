// Stand-in for the class com.taobao.taolive.sdk.utils.AndroidUtils of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.utils;

public class AndroidUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AndroidUtils() {
    }

    public static int getScreenHeight(android.content.Context p0) {
        return 0;
    }

    public static int getScreenWidth(android.content.Context p0) {
        return 0;
    }

    public static int getStatusBarHeight(android.content.Context p0) {
        return 0;
    }
}
