/*
 * Declares an image contract: three bindImage overloads that take progressively fewer arguments,
 * plus two synchronous fetches that return either a decoded Bitmap or the raw bytes.
 */
package com.alibaba.wireless.mvvm.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片服务接口
 */
public interface ImageService {
    public void bindImage(ImageView imageView, String imageUrl, int defaultImage, int errorImage, int radius);
    public void bindImage(ImageView imageView, String imageUrl, int defaultImage, int errorImage);
    public void bindImage(ImageView imageView, String imageUrl);
    public Bitmap syncDownloadBitmap(String url);
    public byte[] syncDownloadImageData(String url);
}
