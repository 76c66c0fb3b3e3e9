// Stand-in for the class com.taobao.taolive.sdk.utils.DensityUtil of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// dip2px turns dp into px with the display's density, rounded.
package com.taobao.taolive.sdk.utils;

public class DensityUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DensityUtil() {
    }

    public static int dip2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return dip2px(p0, (float) p1);
    }
}
