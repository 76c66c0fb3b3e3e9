// Stand-in for the class com.taobao.avplayer.util.UIUtils of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// dip2px turns dp into px with the display's density, getRealWithInPx gives the display's width in px; the navigation-bar calls do nothing.
package com.taobao.avplayer.util;

public class UIUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public UIUtils() {
    }

    public static int dip2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return dip2px(p0, (float) p1);
    }

    public static int getRealWithInPx(android.content.Context p0) {
        return p0.getResources().getDisplayMetrics().widthPixels;
    }

    public static java.lang.Object hideNavigationBar(android.content.Context p0) {
        return null;
    }

    public static java.lang.Object showNavigationBar(android.content.Context p0) {
        return null;
    }
}
