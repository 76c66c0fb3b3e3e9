// Stand-in for the class com.taobao.artc.stat.AdapterAppMonitor of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.stat;

public class AdapterAppMonitor {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AdapterAppMonitor() {
    }

    public static void commitSuccess(java.lang.String p0, java.lang.String p1) {
    }

    public static java.lang.String getDeviceId(android.content.Context p0) {
        return null;
    }

    public static void initAppMonitor(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
    }

    public static void initAppMonitor(java.lang.Object p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) {
    }
}
