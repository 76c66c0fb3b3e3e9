// Stand-in for the class com.taobao.avplayer.util.UIUtils of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.util;

public class UIUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public UIUtils() {
    }

    public static int dip2px(android.content.Context p0, float p1) {
        return 0;
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return 0;
    }

    public static int getRealWithInPx(android.content.Context p0) {
        return 0;
    }

    public static java.lang.Object hideNavigationBar(android.content.Context p0) {
        return null;
    }

    public static java.lang.Object showNavigationBar(android.content.Context p0) {
        return null;
    }
}
