// Stand-in for the class com.taobao.artc.api.IArtcExternalVideoCapturer of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IArtcExternalVideoCapturer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static com.taobao.artc.api.IArtcExternalVideoCapturer.CapturerType CapturerType;
    public static java.lang.Object MixMode;

    public IArtcExternalVideoCapturer() {
    }

    public android.view.Surface getSurface(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object setObserver(java.lang.Object p0, com.taobao.artc.api.IArtcExternalVideoCapturer.Observer p1) {
        return null;
    }

    public void setVideoSize(java.lang.Object p0, int p1, int p2) {
    }

    public void updateFrameInfo(java.lang.Object p0, com.taobao.artc.api.IArtcExternalVideoCapturer.FrameInfo p1) {
    }

    public static class CapturerType {
        public static final android.view.Surface PRI = null;
        public static final android.view.Surface SUB = null;

        public CapturerType() {
        }
    }

    public static class FrameInfo {
        public java.lang.Object preCostMs;

        public FrameInfo() {
        }
    }

    public static class MixMode {

        public MixMode() {
        }
    }

    public static interface Observer {

        void onExternalVideoCaptureInitialized();

        void onExternalVideoCaptureMixMode(com.taobao.artc.api.IArtcExternalVideoCapturer.MixMode p0);

        void onExternalVideoCaptureStarted();

        void onExternalVideoCaptureStopped();
    }
}
