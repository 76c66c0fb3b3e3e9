// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.Utils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect;

public class Utils {
    public Utils() { }
    public static void close(java.lang.Object p0) {  }
    public static void close(java.lang.Object p0, java.lang.Object p1) {  }
    public static void deleteFiles(java.lang.Object p0) {  }
    public static void deleteFiles(java.lang.Object[] p0) {  }
    public static java.lang.Object getConvertedScaleType(java.lang.Object p0) { return null; }
    public static long getInTimeMills(float p0, com.taobao.ugcvision.liteeffect.script.ae.AeComposition p1) { return 0L; }
    public static android.media.MediaFormat getMediaFormat(android.media.MediaExtractor p0, java.lang.Object p1, java.lang.Object p2) { return null; }
    public static long getOutTimeMills(float p0, com.taobao.ugcvision.liteeffect.script.ae.AeComposition p1) { return 0L; }
    public static boolean isFileValid(java.lang.Object p0) { return false; }
    public static java.lang.Object safeGet(java.lang.Object p0, int p1) { return null; }
}
