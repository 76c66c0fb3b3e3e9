/*
 * Adapts the application's image service, fetched once from ServiceLocator at construction, to the
 * MVVM layer's own ImageService interface. Each method forwards its arguments unchanged and
 * returns the delegate's result.
 */
package com.alibaba.wireless.mvvm;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.mvvm.adapter.ImageService;

import service.ServiceLocator;

public final class ImageServiceAdapter implements ImageService {

    public final com.alibaba.wireless.image.ImageService imageService;

    public ImageServiceAdapter() {
        // The lookup happens only here, so the image service must already be registered when this
        // adapter is built; a null result would make every forwarding method throw
        // NullPointerException.
        imageService = ServiceLocator.get(com.alibaba.wireless.image.ImageService.class);
    }

    @Override
    public final void bindImage(ImageView view, String url) {
        imageService.bindImage(view, url);
    }

    @Override
    public final void bindImage(ImageView view, String url, int placeHolder, int errorHolder, int defaultHolder) {
        imageService.bindImage(view, url, placeHolder, errorHolder, defaultHolder);
    }

    @Override
    public final void bindImage(ImageView view, String url, int placeHolder, int errorHolder) {
        imageService.bindImage(view, url, placeHolder, errorHolder);
    }

    @Override
    public final byte[] syncDownloadImageData(String url) {
        return imageService.syncDownloadImageData(url);
    }

    @Override
    public final Bitmap syncDownloadBitmap(String url) {
        return imageService.syncDownloadBitmap(url);
    }
}
