// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.util.IOUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.util;

public class IOUtil {
    public IOUtil() { }
    public static void asyncSaveToAlbum(android.content.Context p0, java.lang.Object p1) {  }
    public static void close(java.lang.Object p0) {  }
    public static byte[] toByteArray(java.lang.Object p0) { return null; }
}
