// Stand-in for the class com.taobao.taolive.utils.AndroidUtils of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.utils;

public class AndroidUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AndroidUtils() {
    }

    public static int getScreenDensity(android.content.Context p0) {
        return 0;
    }

    public static int getScreenHeight(android.content.Context p0) {
        return 0;
    }

    public static int getScreenWidth(android.content.Context p0) {
        return 0;
    }

    public static boolean isArmV7CpuType() {
        Object v = S_VALUES.get("ArmV7CpuType");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
