// Stand-in for the class com.youku.laifeng.capture.camera.CameraUtils of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.camera;

public class CameraUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CameraUtils() {
    }

    public static java.util.List<com.youku.laifeng.capture.camera.CameraInfo> getAllCamerasInfo() {
        Object v = S_VALUES.get("AllCamerasInfo");
        return v instanceof java.util.List ? (java.util.List<com.youku.laifeng.capture.camera.CameraInfo>) v : null;
    }

    public static void initCameraParams(android.hardware.Camera p0, com.youku.laifeng.capture.camera.CameraInfo p1, com.youku.laifeng.capture.configuration.CameraConfiguration p2) {
    }
}
