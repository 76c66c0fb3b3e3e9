// Stand-in for the IM SDK class DensityUtil (com.taobao.wangxin.inflater.data.util.DensityUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.taobao.wangxin.inflater.data.util;

public class DensityUtil {
    public static float px2dip(android.content.Context p0, int p1) {
        return p1 / p0.getResources().getDisplayMetrics().density;
    }

    // dp to pixels on the device's density, rounded; the callers use it as an int size.
    public static int dip2px(android.content.Context p0, float p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }
}
