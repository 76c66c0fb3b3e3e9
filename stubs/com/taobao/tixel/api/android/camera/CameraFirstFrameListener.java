// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.CameraFirstFrameListener: told when
// the camera delivers its first preview frame (never, while no camera runs).
package com.taobao.tixel.api.android.camera;

public interface CameraFirstFrameListener {
    void onFirstFrame();
}
