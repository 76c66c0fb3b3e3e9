package com.alibaba.wireless.divine_imagesearch.capture.renderer;

/**
 * Receives one raw preview frame; a null array means no frame was taken.
 */
public interface FEISTakeRawPictureListener {
    /**
     * 原始预览数据回调，失败时data为null
     * @param data 传递参数，原始数据
     * @param format 传递参数，数据格式
     * @param width 传递参数，预览的宽
     * @param height 传递参数，预览的高
     */
    void onRawPictureTake(byte[] data, int format, int width, int height);
}
