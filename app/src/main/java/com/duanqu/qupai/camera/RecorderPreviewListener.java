/*
 * Callback interface notified with the CameraControl9 whose preview changed.
 */
package com.duanqu.qupai.camera;

public interface RecorderPreviewListener {

    void onPreviewChanged(CameraControl9 preview);
}
