// Stand-in for the security client SDK (com.alibaba.security) class SystemUtils: only the members the app calls; it reads the app's own package information.
package com.alibaba.security.common.util;

public class SystemUtils {

    public static boolean isApkInDebug(android.content.Context p0) {
        return p0 != null && (p0.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static java.lang.String getAppVersion(android.content.Context p0) {
        if (p0 == null) {
            return null;
        }
        try {
            return p0.getPackageManager().getPackageInfo(p0.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static java.lang.String getApplicationName(android.content.Context p0) {
        if (p0 == null) {
            return null;
        }
        CharSequence label = p0.getApplicationInfo().loadLabel(p0.getPackageManager());
        return label == null ? null : label.toString();
    }
}
