// Stand-in for the class com.taobao.artc.internal.IArtcExternalVideoProcessCallback of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.internal;

public class IArtcExternalVideoProcessCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IArtcExternalVideoProcessCallback() {
    }

    public int onOutputVideoFrame(com.taobao.artc.api.ArtcExternalVideoProcess.VideoFrame p0) {
        return 0;
    }
}
