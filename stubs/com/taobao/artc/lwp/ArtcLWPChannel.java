// Stand-in for the class com.taobao.artc.lwp.ArtcLWPChannel of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.lwp;

public class ArtcLWPChannel {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ArtcLWPChannel() {
    }

    public static void setSender(java.lang.Object p0) {
        S_VALUES.put("Sender", p0);
    }
}
