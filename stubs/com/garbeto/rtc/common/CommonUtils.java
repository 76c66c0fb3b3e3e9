// Stand-in for the class com.garbeto.rtc.common.CommonUtils of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.rtc.common;

public class CommonUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CommonUtils() {
    }

    public static java.lang.Object getAppVersionName(android.content.Context p0) {
        return null;
    }

    public static int getNetworkState(android.content.Context p0) {
        return 0;
    }

    public static java.lang.String getOsVersion() {
        Object v = S_VALUES.get("OsVersion");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public static java.lang.Object getOsVersionName() {
        Object v = S_VALUES.get("OsVersionName");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public static boolean isIpAddr(java.lang.Object p0) {
        return false;
    }
}
