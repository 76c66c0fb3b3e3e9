// Stand-in for the class com.taobao.trtc.video.TrtcDummySurfaceRender of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.video;

public class TrtcDummySurfaceRender {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TrtcDummySurfaceRender() {
    }

    public void init(java.lang.Object p0) {
    }

    public void release() {
    }
}
