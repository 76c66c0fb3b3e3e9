// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.Utils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core;

public class Utils {
    public Utils() { }
    public static int adaptSize(int p0) { return 0; }
    public static void adjustTextAnchor(java.lang.Object p0, android.graphics.PointF p1, java.lang.Object p2) {  }
    public static void close(java.lang.Object p0) {  }
    public static java.lang.Object generateAutoId(java.lang.Object p0) { return null; }
    public static long getVideoDuration(java.lang.Object p0) { return 0L; }
    public static java.lang.Object readText(java.lang.Object p0) { return null; }
}
