// Stand-in for the class com.taobao.trtc.video.TrtcVideoCapturer of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.video;

public class TrtcVideoCapturer {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TrtcVideoCapturer() {
    }

    public static org.webrtc.VideoCapturer createCameraCapturer(android.content.Context p0, java.lang.Object p1, java.lang.Object p2) {
        return null;
    }

    public static org.webrtc.VideoCapturer createExternalVideoCatpturer() {
        return null;
    }

    public static org.webrtc.VideoCapturer createFileVideoCapturer(java.lang.Object p0) {
        return null;
    }
}
