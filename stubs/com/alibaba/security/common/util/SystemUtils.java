// Stand-in for the security client SDK (com.alibaba.security) class SystemUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.util;

public class SystemUtils {

    public static boolean isApkInDebug(android.content.Context p0) {
        return false;
    }

    public static java.lang.Object getAppVersion(android.content.Context p0) {
        return null;
    }

    public static java.lang.String getApplicationName(android.content.Context p0) {
        return null;
    }
}
