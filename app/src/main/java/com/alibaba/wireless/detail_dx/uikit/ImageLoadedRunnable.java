/*
 * Runs on the handler it was posted to and tells the span's listener, if one was given, that the
 * image is loaded.
 */
package com.alibaba.wireless.detail_dx.uikit;

public final class ImageLoadedRunnable implements Runnable {

    public final BitmapLoadCallback callback;

    public ImageLoadedRunnable(BitmapLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.span.listener != null) {
            callback.span.listener.onImageLoaded();
        }
    }
}
