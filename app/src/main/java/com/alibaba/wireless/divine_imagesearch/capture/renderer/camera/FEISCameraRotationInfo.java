package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

public class FEISCameraRotationInfo {
    /**
     * The constants as defined in android.hardware.Camera.CameraInfo.
     */
    public int facing;
    /**
     * Set in degrees by getRotationInfo from the sensor and display rotation.
     */
    public int orientation;

    public boolean flipHorizontally;

    /**
     * True if the camera is front-facing and the orientation is neither 0 nor 180.
     */
    public boolean flipVertically;
}
