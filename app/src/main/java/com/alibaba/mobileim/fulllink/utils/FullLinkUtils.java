// Stand-in for the IM SDK class FullLinkUtils (com.alibaba.mobileim.fulllink.utils.FullLinkUtils): what the full-link log needs of the app: the application (the IM base library's, SysUtil), its name and version from the package manager, the debug flag, and an MD5 helper. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.fulllink.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.wxlib.util.SysUtil;

import java.security.MessageDigest;

public class FullLinkUtils {

    public static boolean isDebug() {
        Context app = getApp();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The application's label, or its package name when it has none; null before the application is known. */
    public static String getAppName() {
        Context app = getApp();
        if (app == null) {
            return null;
        }
        CharSequence label = app.getApplicationInfo().loadLabel(app.getPackageManager());
        return label == null ? app.getPackageName() : label.toString();
    }

    public static Context getApp() {
        return SysUtil.getApplication();
    }

    /** The application's version name, or null when it cannot be read. */
    public static String getAppVersion() {
        Context app = getApp();
        if (app == null) {
            return null;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null for null. */
    public static String md5(String p0) {
        if (p0 == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(p0.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
