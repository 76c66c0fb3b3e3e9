// Stand-in for the class com.taobao.taolive.MediaCodecVideoEncoder of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive;

public class MediaCodecVideoEncoder {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaCodecVideoEncoder() {
    }

    public static boolean isH264HwSupported() {
        Object v = S_VALUES.get("H264HwSupported");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
