// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.PreviewReceiver: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public interface PreviewReceiver {
    void addCameraPreviewFrameListener(com.taobao.tixel.api.android.camera.CameraPreviewFrameListener p0);
    com.taobao.tixel.android.camera.CameraCharacteristicSet getActiveCameraCharacteristicSet();
    com.taobao.tixel.android.camera.StreamConfiguration getActiveStreamConfiguration();
    int getAntibandingMode();
    com.taobao.tixel.api.android.camera.PreviewReceiver getBufferConsumer();
    com.taobao.tixel.api.android.camera.CaptureParameterSet getCaptureParameterSetAdapter();
    int getExposureCompensation();
    java.lang.Object getPictureImageDescription();
    java.lang.Object getPreviewImageDescription();
    int[] getSupportAntibandingModes();
    float getZoomLevel();
    void onCreate();
    void onFrameEnter();
    void onFrameExit();
    void onPreviewConfigure(java.lang.Object p0);
    void onPreviewFrame(java.lang.Object p0);
    void onRecordEnd();
    void onRecordStart();
    void release();
    void removeCameraPreviewFrameListener(com.taobao.tixel.api.android.camera.CameraPreviewFrameListener p0);
    void setAntibandingMode(int p0);
    void setCallback(java.lang.Object p0);
    void setDeviceOrientation(int p0);
    void setExposureCompensation(int p0);
    void setFirstFrameListener(com.taobao.tixel.api.android.camera.CameraFirstFrameListener p0);
    default void setFlashlight(int p0, int p1) {  }
    default void setPictureCaptureObserver(com.taobao.tixel.api.media.ImageCaptureObserver p0) {  }
    default void setPreviewCaptureObserver(com.taobao.tixel.api.android.camera.PreviewReceiver p0) {  }
    default void startPreview() {  }
    default void stopPreview() {  }
    default void takePicture(int p0) {  }
    default void zoom(float p0) {  }
}
