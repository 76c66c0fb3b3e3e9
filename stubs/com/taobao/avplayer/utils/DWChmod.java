// Stand-in for the class com.taobao.avplayer.utils.DWChmod of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.utils;

public class DWChmod {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWChmod() {
    }

    public static void chmodPlusR(java.io.File p0) {
    }
}
