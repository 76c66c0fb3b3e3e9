// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.UTUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect;

public class UTUtil {
    public UTUtil() { }
    public static void commit(java.lang.Object p0) {  }
    public static void commit(java.lang.Object p0, java.lang.Object p1) {  }
    public static java.lang.Object getCancelStr(boolean p0) { return null; }
    public static java.lang.Object getDurationStr(long p0) { return null; }
    public static java.lang.Object getMsgStr(java.lang.Object p0) { return null; }
    public static java.lang.Object getTypeStr(java.lang.Object p0) { return null; }
}
