/*
 * Declares the contract for a camera controller: facing, flash, zoom, focus, exposure and
 * antibanding settings, output surfaces, preview receivers and picture capture. Open, configure,
 * preview-start, stop and error events come back through the single Callback passed to
 * setCallback. Focus results come through AutoFocusCallback, and preview frames reach the
 * receivers and listeners that callers register.
 */
package com.taobao.tixel.api.android.camera;

import androidx.annotation.NonNull;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.media.ImageCaptureObserver;

public interface CameraClient {
    /**
     * Passed to autoFocus and told whether focusing succeeded, along with the client that ran it.
     */
    interface AutoFocusCallback {
        void onAutoFocus(boolean success, CameraClient camera);
    }

    interface Callback {
        void onConfigure(CameraClient camera);

        /**
         * Pairs an integer code with the non-null exception behind the failure.
         */
        void onError(CameraClient camera, int what, @NonNull Exception error);

        void onOpen(CameraClient camera);

        void onPreviewStart(CameraClient camera);

        void onStop(CameraClient camera);
    }

    int getFacing();

    float[] getPreviewDisplayMatrix();

    int getPreviewDisplayWidth();

    int getPreviewDisplayHeight();

    /**
     * Get orientation, Clockwise angle, between the original image data coordinate system from the display coordinate system
     * @return an angle that can be directly used in OES coordinate
     */
    int getPreviewBufferOrientation();
    boolean isPreviewDataMirrored();

    int getPreviewDisplayRotation();

    /**
     * Buffer size is reported apart from display size; together with the buffer orientation, they
     * relate raw preview data to what is shown.
     */
    int getPreviewBufferWidth();

    int getPreviewBufferHeight();

    void setPermissionGranted(boolean granted);

    void start();

    void stop();

    void setFacing(int facing);

    boolean getFlashlight();

    boolean hasFlashlight();

    boolean hasFrontFacingCamera();

    void setRecordingHint(boolean recordingHint);

    void addOutputTarget(SurfaceHolder surfaceHolder);

    /**
     * Receivers and frame listeners are added and removed, so several can be attached at once,
     * unlike the single callback and first-frame listener set by setters.
     */
    void addCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void removeCameraPreviewReceiver(PreviewReceiver previewReceiver);

    void setDisplayRotation(int rotation);

    void setFlashlight(boolean enable);

    void setVideoStrategy(@NonNull VideoStrategy strategy);

    void setPictureStrategy(@NonNull PictureStrategy strategy);

    void takePicture();

    boolean isAutoFocusActive();

    void zoom(boolean isZoomIn);

    void autoFocus(float x, float y, float size, AutoFocusCallback autoFocusCallback);

    void setCallback(Callback callback);

    void setFirstFrameListener(CameraFirstFrameListener listener);

    void addCameraPreviewFrameListener(CameraPreviewFrameListener listener);

    void removeCameraPreviewFrameListener(CameraPreviewFrameListener listener);

    void onRecordStart();

    void onRecordEnd();

    CameraCharacteristicSet getActiveCameraCharacteristicSet();

    StreamConfiguration getActiveStreamConfiguration();

    /**
     * These overloads add flags, a flash mode and level, and a float zoom value to the earlier
     * takePicture, setFlashlight and zoom forms.
     */
    void takePicture(int flags);

    void setFlashlight(int mode, int level);

    void startPreview();

    void stopPreview();

    void zoom(float value);

    float getZoomLevel();

    void setExposureCompensation(int value);

    int getExposureCompensation();

    void setAntibandingMode(int value);

    int getAntibandingMode();

    int[] getSupportAntibandingModes();

    ImageDescription getPreviewImageDescription();

    ImageDescription getPictureImageDescription();

    void setPreviewCaptureObserver(PreviewReceiver observer);

    void setPictureCaptureObserver(ImageCaptureObserver observer);

    CaptureParameterSet getCaptureParameterSetAdapter();
}
