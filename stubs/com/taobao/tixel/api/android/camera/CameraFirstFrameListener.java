// Stand-in for the Tixel media SDK class com.taobao.tixel.api.android.camera.CameraFirstFrameListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public class CameraFirstFrameListener {
    public CameraFirstFrameListener() { }
    public void onFirstFrame() {  }
}
