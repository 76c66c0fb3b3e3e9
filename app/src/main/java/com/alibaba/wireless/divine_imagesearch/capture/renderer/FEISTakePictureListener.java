package com.alibaba.wireless.divine_imagesearch.capture.renderer;

import android.graphics.Bitmap;

/**
 * Result of a still capture.
 */
public interface FEISTakePictureListener {
    /**
     * 拍照结果回调。
     * @param bitmap 传递参数，位图数据，失败时可能为null
     * @param rotate 传递参数
     */
    void onPictureTake(Bitmap bitmap, boolean rotate);
}
