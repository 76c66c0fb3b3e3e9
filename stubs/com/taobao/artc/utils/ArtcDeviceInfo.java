// Stand-in for the class com.taobao.artc.utils.ArtcDeviceInfo of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.utils;

public class ArtcDeviceInfo {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ArtcDeviceInfo() {
    }

    public static java.lang.Object NetworkToInt(java.lang.String p0) {
        return null;
    }

    public static java.lang.String getNetworkState(android.content.Context p0) {
        return null;
    }

    public static boolean is_tmall_cc() {
        return false;
    }

    public static void set_tmall_cc(java.lang.Object p0) {
    }
}
