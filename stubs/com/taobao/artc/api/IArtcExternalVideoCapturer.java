// Stand-in for the class com.taobao.artc.api.IArtcExternalVideoCapturer of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IArtcExternalVideoCapturer {
    public static com.taobao.artc.api.IArtcExternalVideoCapturer.CapturerType CapturerType;
    public static java.lang.Object MixMode;

    public IArtcExternalVideoCapturer() {
    }

    public static class CapturerType {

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
