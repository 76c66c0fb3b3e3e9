// Stand-in for the class com.taobao.avplayer.DWVisibilityHelper of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer;

public class DWVisibilityHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWVisibilityHelper() {
    }

    public static boolean isGoodsListVisible(com.taobao.avplayer.DWContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
        return false;
    }
}
