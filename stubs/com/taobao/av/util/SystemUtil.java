// Stand-in for the outside class SystemUtil (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

import android.content.Context;

public class SystemUtil {
    public SystemUtil() {
    }

    public static Object sApplication;

    public static boolean isApkDebugable() {
        return false;
    }

    public static boolean isLowPhone(Context context) {
        return false;
    }

    public static boolean isSpecialMobileType() {
        return false;
    }
}
