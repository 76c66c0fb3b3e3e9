// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.DensityUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.util;

public class DensityUtil {
    public DensityUtil() { }
    public static int dip2px(java.lang.Object p0, float p1) { return 0; }
    public static int dip2px(java.lang.Object p0, int p1) { return 0; }
}
