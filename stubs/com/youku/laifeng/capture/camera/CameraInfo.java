// Stand-in for the class com.youku.laifeng.capture.camera.CameraInfo of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.camera;

public class CameraInfo {
    public int cameraFacing;
    public int cameraHeight;
    public int cameraID;
    public int cameraWidth;

    public CameraInfo() {
    }
}
