// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.CaptureParameterSet: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public interface CaptureParameterSet {
    int getAntibandingMode();
    default int getExposureCompensation() { return 0; }
    int getInteger(int p0);
    default int[] getSupportAntibandingModes() { return null; }
    default float getZoomLevel() { return 0f; }
    default void setAntibandingMode(int p0) {  }
    default void setExposureCompensation(int p0) {  }
    default void setFlashlight(int p0, int p1) {  }
    boolean setInteger(int p0, int p1);
    default void zoom(float p0) {  }
}
