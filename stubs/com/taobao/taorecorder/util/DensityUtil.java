// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.DensityUtil: written from the app's call sites; dip2px turns dp into px with the given context's display density, rounded.
package com.taobao.taorecorder.util;

public class DensityUtil {
    public DensityUtil() { }
    public static int dip2px(java.lang.Object p0, float p1) { return (int) (p1 * ((android.content.Context) p0).getResources().getDisplayMetrics().density + 0.5f); }
    public static int dip2px(java.lang.Object p0, int p1) { return dip2px(p0, (float) p1); }
}
