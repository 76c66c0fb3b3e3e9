// Stand-in for the class com.taobao.trtc.signal.TrtcSignalChannel of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.signal;

public class TrtcSignalChannel {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.lang.Object signalAccs;
    public static java.lang.Object signalLwp;
    public static java.lang.Object signalMqtt;

    public TrtcSignalChannel() {
    }

    public static void init(java.lang.Object p0, java.lang.Object p1) {
    }

    public static void unInit() {
    }
}
