// Stand-in for the outside class CameraVideoCapturer (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

public class CameraVideoCapturer {
    public CameraVideoCapturer() {
    }

    public void setNeedMix(boolean a0) {
    }

    public <T> T switchCamera(CameraSwitchHandler a0) {
        return null;
    }

    public static class CameraEventsHandler {
        public CameraEventsHandler() {
        }

        public void onCameraClosed() {
        }

        public void onCameraDisconnected() {
        }

        public void onCameraError(String a0) {
        }

        public void onCameraFreezed(String a0) {
        }

        public void onCameraOpening(String a0) {
        }

        public int onCameraPreview(int a0, int a1, int a2, float[] a3, long a4) {
            return 0;
        }

        public void onFirstFrameAvailable() {
        }
    }

    public static class CameraStatistics {
        public CameraStatistics() {
        }

        public static Object cameraFps;

        public static Object preProcessCostTime;

        public static Object preProcessFps;
    }

    public static class CameraSwitchHandler {
        public CameraSwitchHandler() {
        }

        public void onCameraSwitchDone(boolean a0) {
        }

        public void onCameraSwitchError(String a0) {
        }
    }
}
