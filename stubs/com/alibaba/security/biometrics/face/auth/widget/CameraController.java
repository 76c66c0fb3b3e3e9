// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraController: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class CameraController {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public CameraController() {
    }
    public CameraController(java.lang.Object p0, android.view.WindowManager p1) {
    }

    public void init() {
        
    }

    public void scale(float p0) {
        
    }

    public void onDestroy() {
        
    }

    public void setPreviewEnabled(boolean p0) {
        
    }

    public void setSurfaceViewListener(java.lang.Object p0) {
        
    }

    public void stopCamera() {
        
    }
}
