// Stand-in for the class com.taobao.artc.utils.Preconditions of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.utils;

public class Preconditions {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public Preconditions() {
    }

    public static void checkArgument(java.lang.String p0, boolean p1) {
    }

    public static void checkNotNull(java.lang.String p0, android.content.Context p1) {
    }

    public static void checkNotNull(java.lang.String p0, com.taobao.artc.api.ArtcConfig p1) {
    }

    public static void checkNotNull(java.lang.String p0, java.lang.String p1) {
    }

    public static void checkNotNull(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public static void checkNotNull(java.lang.String p0, java.lang.String p1, java.util.ArrayList p2) {
    }
}
