// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.Recorder9: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.media;

public class Recorder9 {
    public Recorder9() { }
    public java.lang.Object getCameraControl() { return null; }
    public java.lang.Object isCameraReady() { return null; }
    public void switchCamera() {  }
}
