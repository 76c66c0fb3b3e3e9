// Stand-in for the outside class PackageUtil (com.taobao.android.jarviswe.util, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.util;

import android.content.Context;

public class PackageUtil {
    public PackageUtil() {
    }

    /** The app's version name from the package manager; "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isInDebug(Object a0) {
        return false;
    }
}
