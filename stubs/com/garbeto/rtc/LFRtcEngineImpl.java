// Stand-in for the class com.garbeto.rtc.LFRtcEngineImpl of the RTMP push SDK (com.garbeto): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.garbeto.rtc;

public class LFRtcEngineImpl {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LFRtcEngineImpl() {
    }

    public static void loadLibrariesOnce() {
    }
}
