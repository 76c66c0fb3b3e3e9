// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.CameraPreviewFrameListener: takes
// the first preview frame as a bitmap (never called while no camera runs).
package com.taobao.tixel.api.android.camera;

public interface CameraPreviewFrameListener {
    void onFirstFrame(android.graphics.Bitmap frame);
}
