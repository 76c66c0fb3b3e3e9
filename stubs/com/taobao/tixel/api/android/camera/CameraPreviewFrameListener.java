// Stand-in for the Tixel media SDK class com.taobao.tixel.api.android.camera.CameraPreviewFrameListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public class CameraPreviewFrameListener {
    public CameraPreviewFrameListener() { }
    public void onFirstFrame(android.graphics.Bitmap p0) {  }
}
