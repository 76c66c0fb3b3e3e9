/*
 * Fits the app's image service to the MVVM ImageService interface. Each binding call and each
 * synchronous download call is passed unchanged, with its result, to the instance taken from
 * ServiceManager.
 */
package com.alibaba.wireless.mvvm;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.adapter.ImageService;

public class MvvmImageServiceAdapter implements ImageService {
    /**
     * Looked up once, when the adapter is built, and never read again. The service therefore has
     * to be obtainable from ServiceManager at that moment, and this instance won't see a service
     * registered later.
     */
    private com.alibaba.wireless.image.ImageService imageService = ServiceManager.get(com.alibaba.wireless.image.ImageService.class);
    @Override
    public void bindImage(ImageView imageView, String url) {
        imageService.bindImage(imageView, url);
    }

    @Override
    public void bindImage(ImageView imageView, String url, int radius, int width, int height) {
        imageService.bindImage(imageView,url,radius,width,height);
    }

    @Override
    public void bindImage(ImageView imageView, String url, int width, int height) {
        imageService.bindImage(imageView,url,width,height);
    }

    @Override
    public byte[] syncDownloadImageData(String url) {
        return imageService.syncDownloadImageData(url);
    }

    @Override
    public Bitmap syncDownloadBitmap(String url) {
        return imageService.syncDownloadBitmap(url);
    }
}
