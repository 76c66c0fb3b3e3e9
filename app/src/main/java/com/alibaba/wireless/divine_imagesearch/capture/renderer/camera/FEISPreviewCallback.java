package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

/**
 * Called for each preview frame along with the camera that produced it.
 */
public interface FEISPreviewCallback {

    /**
     * camera预览回调方法
     *
     * @param data   预览数据
     * @param camera 当前相机
     */
    void onPreviewFrame(byte[] data, FEISCamera camera);

}
