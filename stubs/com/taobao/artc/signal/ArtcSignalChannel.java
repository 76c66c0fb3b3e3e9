// Stand-in for the class com.taobao.artc.signal.ArtcSignalChannel of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.signal;

public class ArtcSignalChannel {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.lang.Object signal_ACCS;

    public ArtcSignalChannel() {
    }

    public static void registerSignalChannelHandler(com.taobao.artc.api.ArtcSignalChannelHandler p0) {
    }

    public static void registerSignalChannelHandler(com.taobao.artc.lwp.ArtcLWPChannel p0) {
    }

    public static void unregisterSignalChannelHandler() {
    }
}
