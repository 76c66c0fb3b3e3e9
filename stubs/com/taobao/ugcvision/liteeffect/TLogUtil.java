// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.TLogUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect;

public class TLogUtil {
    public TLogUtil() { }
    public static void commitError(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public static void commitInfo(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
}
