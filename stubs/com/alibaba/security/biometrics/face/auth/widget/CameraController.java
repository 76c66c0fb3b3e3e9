// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraController: the liveness
// page's camera (its preview in the page's layout, and the camera the page starts and stops). The camera is a device and
// none is here: nothing opens, no preview or frame comes.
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
    public CameraController(android.content.Context context, com.alibaba.security.biometrics.face.auth.core.LivenessService service) {
    }

    public void init() {
        
    }

    public void start() {
    }

    public void stop() {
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
