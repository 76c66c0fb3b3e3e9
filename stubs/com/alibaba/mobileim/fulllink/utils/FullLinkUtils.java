// Stand-in for the IM SDK class FullLinkUtils (com.alibaba.mobileim.fulllink.utils.FullLinkUtils): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.fulllink.utils;

@SuppressWarnings("unchecked")
public class FullLinkUtils {
    private static boolean debug;
    private static Object appName;
    private static android.database.Cursor app;
    private static Object appVersion;

    public static boolean isDebug() {
        return debug;
    }

    public static <T> T getAppName() {
        return (T) appName;
    }

    public static android.database.Cursor getApp() {
        return app;
    }

    public static <T> T getAppVersion() {
        return (T) appVersion;
    }

    public static String md5(String p0) {
        return null;
    }
}
