// Stand-in for the outside class CameraVideoCapturer (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class CameraVideoCapturer {
    public CameraVideoCapturer() {
    }

    public void setNeedMix(boolean a0) {
    }

    public static class CameraEventsHandler {
        public CameraEventsHandler() {
        }
    }

    public static class CameraStatistics {
        public CameraStatistics() {
        }
    }

    public static class CameraSwitchHandler {
        public CameraSwitchHandler() {
        }
    }
}
