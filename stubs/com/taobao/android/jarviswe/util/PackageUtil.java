// Stand-in for the outside class PackageUtil (com.taobao.android.jarviswe.util, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.util;

import android.content.Context;

public class PackageUtil {
    public PackageUtil() {
    }

    public static <T> T getVersionName(Context a0) {
        return null;
    }

    public static boolean isInDebug(Object a0) {
        return false;
    }
}
