// Stand-in for the class com.taobao.taolive.utils.DensityUtil of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.utils;

public class DensityUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DensityUtil() {
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return 0;
    }

    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
