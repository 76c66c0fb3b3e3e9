/*
 * Plain mutable holder for a bitmap, its preview size and a qrCodeUrl string.
 */
package com.taobao.opsin.core.model;

import android.graphics.Bitmap;

public class ImageData implements IRawData {
    public Bitmap bitmap;
    public int previewImgW;
    public int previewImgH;
    public String qrCodeUrl;
}
