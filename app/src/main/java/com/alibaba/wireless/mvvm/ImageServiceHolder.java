/*
 * Process-wide holder for the MVVM image service: MvvmInitializer stores an ImageServiceAdapter in
 * the single instance, and getImageService returns null until that has happened.
 */
package com.alibaba.wireless.mvvm;

import android.app.Application;

import com.alibaba.wireless.mvvm.adapter.ImageService;

public final class ImageServiceHolder {

    public static final ImageServiceHolder instance = new ImageServiceHolder();

    public ImageService imageService;

    public static ImageServiceHolder getInstance() {
        return instance;
    }

    public final ImageService getImageService() {
        return imageService;
    }

    public final void setImageService(ImageServiceAdapter adapter) {
        this.imageService = adapter;
    }

    public static void setup(Application application) {

    }
}
