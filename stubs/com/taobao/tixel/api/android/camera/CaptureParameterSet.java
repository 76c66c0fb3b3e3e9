// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.CaptureParameterSet: integer
// capture parameters of the active camera, by key (0: JPEG quality, 1: max preview fps); the app's cameras
// implement it.
package com.taobao.tixel.api.android.camera;

public interface CaptureParameterSet {
    int KEY_JPEG_QUALITY = 0;
    int KEY_MAX_PREVIEW_FPS = 1;

    int getInteger(int key);

    /** Answers false when the camera does not take the key or is not open. */
    boolean setInteger(int key, int value);
}
