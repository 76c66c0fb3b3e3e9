// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.OrangeUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect;

public class OrangeUtil {
    public OrangeUtil() { }
    /** No remote configuration here: each key answers its default. */
    public static String getConfig(String p0, String p1) { return p1; }
    public static int getExecutionThreadPriority() { return 0; }
    public static boolean isInBlackList() { return false; }
}
