// Stand-in for the class com.taobao.avplayer.util.DWLogUtils of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.utils.DWLogUtils (app/src/main/java/com/taobao/avplayer/utils/DWLogUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.util;

import com.taobao.avplayer.utils.*;

public class DWLogUtils extends com.taobao.avplayer.utils.DWLogUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public static void d(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("DWLogUtils", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static java.lang.Object e(java.lang.Object p0) {
        return null;
    }

    public static java.lang.Object e(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public static java.lang.Object getStackTrace(java.lang.IllegalArgumentException p0) {
        return null;
    }

    public static java.lang.Object getStackTrace(java.lang.RuntimeException p0) {
        return null;
    }
}
