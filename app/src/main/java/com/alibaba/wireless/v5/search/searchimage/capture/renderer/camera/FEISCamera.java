/*
 * Defines the camera operations the capture renderer uses: opening a camera by facing, switching
 * and releasing cameras, setting the preview size, starting and stopping preview into a texture,
 * delivering buffered frames to a callback, reporting rotation for display, and torch control.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

public interface FEISCamera {

    void open() throws FEISCameraException;
    void open(boolean topFacing) throws FEISCameraException;

    int getCameraCount();

    void release();
    void toggleCamera() throws FEISCameraException;
    boolean canToggleCamera();

    FEISCameraParameter getParameters();
    void setParameters(FEISCameraParameter parameter);

    void startPreview();
    void stopPreview();

    boolean isFrontCamera();

    void addCallbackBuffer(byte[] data);
    void setPreviewCallback(FEISPreviewCallback callback);
    void setPreviewTexture(SurfaceTexture holder);

    FEISCameraRotationInfo getRotationInfo(Context context);

    void toggleFlashLight(boolean turnOn);
    boolean isFlashLightOn();

}
