// Stand-in for the class com.garbeto.rtc.common.CommonUtils of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.rtc.common;

public class CommonUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CommonUtils() {
    }

    /** The app's versionName from the package manager, or "" when it can't be read. */
    public static java.lang.String getAppVersionName(android.content.Context p0) {
        try {
            java.lang.String name = p0.getPackageManager().getPackageInfo(p0.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE", another transport's name, or "NONE" when there is no active network. */
    public static java.lang.String getNetworkType(android.content.Context p0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) p0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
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
        return v instanceof java.lang.Object ? v : null;
    }

    public static boolean isIpAddr(java.lang.Object p0) {
        return false;
    }
}
