/*
 * Holds app-wide static state and reports whether the running app is debuggable, read from the
 * application's flags.
 */
package com.taobao.avplayer.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DWSystemUtils {

    public static Application sApplication;

    public static boolean sIsApkDebug = true;
    public static boolean sMock = false;

    /**
     * 是否为apk为debug模式
     */
    public static boolean isApkDebuggable() {
        // A false result is cached in sIsApkDebug, so later calls return false without querying;
        // with no sApplication set the result is also false.
        if (sApplication != null && sIsApkDebug) {
            try {
                ApplicationInfo info = sApplication.getApplicationInfo();
                sIsApkDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                return sIsApkDebug;
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
        }
        return false;
    }
}
