// Stand-in for the class com.taobao.avplayer.utils.DWViewUtil of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.utils;

public class DWViewUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWViewUtil() {
    }

    public static int dip2px(android.content.Context p0, float p1) {
        return 0;
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return 0;
    }

    public static int dip2px(java.lang.Object p0, int p1) {
        return 0;
    }

    public static int getPortraitScreenHeight() {
        Object v = S_VALUES.get("PortraitScreenHeight");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static int getPortraitScreenWidth() {
        Object v = S_VALUES.get("PortraitScreenWidth");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static int getRealPxByWidth(float p0) {
        return 0;
    }

    public static int getRealPxByWidth(int p0) {
        return 0;
    }

    public static int getRealVideoHeightInLdscapeIgOrientation(com.taobao.avplayer.DWContext p0) {
        return 0;
    }

    public static int getRealVideoWidthInLdscapeIgOrientation(com.taobao.avplayer.DWContext p0) {
        return 0;
    }

    /** The screen's real width in pixels (the shorter side, the one of the upright screen). */
    public static int getRealWithInPx(android.app.Activity activity) {
        if (activity == null) {
            return 0;
        }
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        Object v = S_VALUES.get("ScreenWidth");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static int getStatusBarHeight(android.content.Context p0) {
        return 0;
    }

    public static int getVideoWidthInLandscape(java.lang.Object p0) {
        return 0;
    }

    public static void hideNavigationBar(android.view.Window p0) {
    }
}
