// Stand-in for the class com.taobao.artc.api.ArtcExternalVideoProcess of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcExternalVideoProcess {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcExternalVideoProcess() {
    }

    public ArtcExternalVideoProcess(android.content.Context p0) {
        values.put("arg0", p0);
    }

    public void _onCaptureStarted() {
    }

    public void _onCaptureStopped() {
    }

    public void _prepare(java.lang.Object p0) {
    }

    public void _prepareFaceShape() {
    }

    public void _setCaptureObserver(java.lang.Object p0) {
    }

    public void _unprepare() {
    }

    public int captureRole() {
        return 0;
    }

    public void dispose() {
    }

    public int onOutputVideoFrame(com.taobao.artc.api.ArtcExternalVideoProcess.VideoFrame p0) {
        return 0;
    }

    public static class VideoFrame {
        public java.nio.ByteBuffer buffer;
        public java.lang.Object colorspace;
        public int height;
        public int rotationDegree;
        public int textureId;
        public java.lang.Object timestamp_ns;
        public int width;

        public VideoFrame() {
        }
    }
}
