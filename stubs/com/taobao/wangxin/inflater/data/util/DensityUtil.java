// Stand-in for the IM SDK class DensityUtil (com.taobao.wangxin.inflater.data.util.DensityUtil): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.taobao.wangxin.inflater.data.util;

public class DensityUtil {
    public static float px2dip(android.content.Context p0, int p1) {
        return 0f;
    }

    public static <T> T dip2px(android.content.Context p0, float p1) {
        return null;
    }
}
