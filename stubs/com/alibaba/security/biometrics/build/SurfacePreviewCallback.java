// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SurfacePreviewCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class SurfacePreviewCallback implements android.hardware.Camera.PreviewCallback {

    public SurfacePreviewCallback() {
    }
    public SurfacePreviewCallback(java.lang.Object p0) {
    }

    @Override
    public void onPreviewFrame(byte[] p0, android.hardware.Camera p1) {
    }
}
