// Stand-in for the class com.taobao.trtc.accs.TrtcAccsHandler of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.trtc.accs;

public class TrtcAccsHandler {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TrtcAccsHandler() {
    }

    public static void bindUser(java.lang.Object p0) {
    }

    public static void initAccs(android.content.Context p0, com.taobao.artc.internal.ArtcEngineEventProxy p1, boolean p2) {
    }

    public static void unInitAccs() {
    }

    public static void unbindUser() {
    }
}
