// Stand-in for the class com.taobao.trtc.video.TrtcExternalVideoCapturer of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.video;

public class TrtcExternalVideoCapturer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TrtcExternalVideoCapturer() {
    }

    public void setVideoSize(java.lang.Object p0, int p1, int p2) {
    }
}
