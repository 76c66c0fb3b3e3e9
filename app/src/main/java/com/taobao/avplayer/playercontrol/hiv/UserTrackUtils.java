// Stand-in for the class com.taobao.avplayer.playercontrol.hiv.UserTrackUtils of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.playercontrol.hiv;

public class UserTrackUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public UserTrackUtils() {
    }

    public static void commitButtonUT(com.taobao.avplayer.DWContext p0, java.lang.String p1, java.util.Map p2) {
    }

    public static java.util.Map<java.lang.String, java.lang.String> getExtraUTParams(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData p1) {
        return null;
    }

    public static java.util.Map<java.lang.String, java.lang.String> getExtraUTParams(com.taobao.avplayer.DWContext p0, java.lang.Object p1) {
        return null;
    }
}
