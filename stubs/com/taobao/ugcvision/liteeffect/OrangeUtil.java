// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.OrangeUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect;

public class OrangeUtil {
    public OrangeUtil() { }
    public static java.lang.Object getConfig(java.lang.Object p0, java.lang.Object p1) { return null; }
    public static int getExecutionThreadPriority() { return 0; }
    public static boolean isInBlackList() { return false; }
}
