// Stand-in for the Tixel media SDK interface com.taobao.tixel.android.camera.StreamConfiguration: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.camera;

public interface StreamConfiguration {
    default void commit() {  }
    default com.taobao.tixel.android.camera.CameraCharacteristicSet getActiveCameraCharacteristicSet() { return null; }
    default com.taobao.tixel.android.camera.StreamConfiguration getActiveStreamConfiguration() { return null; }
    default java.lang.Object getPictureImageDescription() { return null; }
    int[] getPictureSize();
    default java.lang.Object getPreviewImageDescription() { return null; }
    default void setPictureCaptureObserver(com.taobao.tixel.api.media.ImageCaptureObserver p0) {  }
    void setPictureFormat(int p0);
    default void setPictureSize(int[] p0) {  }
    default void setPreviewCaptureObserver(com.taobao.tixel.api.android.camera.PreviewReceiver p0) {  }
    void setPreviewFormat(int p0);
    default void setPreviewSize(int[] p0) {  }
    default void setRecordingHint(boolean p0) {  }
}
