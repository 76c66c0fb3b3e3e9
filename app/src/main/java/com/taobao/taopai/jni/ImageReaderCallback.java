/*
 * Relays ImageReader image-available events to native code through a native pointer fixed at
 * construction.
 */
package com.taobao.taopai.jni;

import android.media.ImageReader;

public class ImageReaderCallback implements ImageReader.OnImageAvailableListener {
    private final long nPtr;

    ImageReaderCallback(long ptr) {
        this.nPtr = ptr;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Only the stored pointer reaches native code; the reader argument is not passed on.
        nImageAvailable(nPtr);
    }

    private static native void nImageAvailable(long ptr);
}
