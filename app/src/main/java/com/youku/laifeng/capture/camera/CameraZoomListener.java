/*
 * Callback that receives a zoom progress value as a float.
 */
package com.youku.laifeng.capture.camera;

public interface CameraZoomListener {

    void onZoomProgress(float progress);

}
