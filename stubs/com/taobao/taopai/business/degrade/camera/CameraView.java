// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.degrade.camera.CameraView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.degrade.camera;

public class CameraView {
    private int mFlash;
    public CameraView() { }
    public void addCallback(com.taobao.taopai.business.degrade.camera.CameraView.Callback p0) {  }
    public void autoFocus(float p0, float p1, int p2, java.lang.Object p3) {  }
    public void bindRecorder(android.media.MediaRecorder p0) {  }
    public void bindRecorder(java.lang.Object p0) {  }
    public java.lang.Object getFacing() { return null; }
    public java.lang.Object getFlash() { return null; }
    public void setFlash(int p0) { this.mFlash = p0; }
    public void start() {  }
    public void stop() {  }
    public void takePicture() {  }
    public static class Callback {
        public Callback() { }
        public void onCameraClosed(com.taobao.taopai.business.degrade.camera.CameraView p0) {  }
        public void onCameraOpened(com.taobao.taopai.business.degrade.camera.CameraView p0) {  }
        public void onPictureTaken(com.taobao.taopai.business.degrade.camera.CameraView p0, byte[] p1) {  }
    }
}
