// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.OnFaceDetectedListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.stage;

public class OnFaceDetectedListener {
    public OnFaceDetectedListener() { }
    public void updateFaceInfo(java.lang.Object p0, java.lang.Object p1) {  }
}
