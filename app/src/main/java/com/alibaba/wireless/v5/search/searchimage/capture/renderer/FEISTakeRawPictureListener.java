/*
 * Callback for takeRawPicture; gets null bytes and width -1 without an engine.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

public interface FEISTakeRawPictureListener {
    public void onRawPictureTake(final byte[] bytes, int width, int height, int camera);
}
