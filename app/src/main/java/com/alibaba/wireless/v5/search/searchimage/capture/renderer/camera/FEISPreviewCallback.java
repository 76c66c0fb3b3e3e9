/*
 * Receives each raw preview frame together with the camera that produced it.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

public interface FEISPreviewCallback {
    void onPreviewFrame(byte[] data, FEISCamera camera);
}
