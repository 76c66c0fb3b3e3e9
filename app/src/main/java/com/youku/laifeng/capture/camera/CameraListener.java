/*
 * Callbacks for camera open, switch, close, error and preview-frame events, plus integer error
 * codes.
 */
package com.youku.laifeng.capture.camera;

import android.hardware.Camera;

public interface CameraListener {
    /**
     * CameraController returns these codes from startPreview and changeCamera.
     */
    int NO_ERROR = 0;
    int CAMERA_NOT_SUPPORT = 1;
    int NO_CAMERA = 2;
    int CAMERA_DISABLED = 3;
    int CAMERA_OPEN_FAILED = 4;

    void onCameraOpen();

    void onCameraChange();

    void onCameraClose();

    void onCameraError(int error);

    void onCameraData(byte[] data, Camera camera);
}
