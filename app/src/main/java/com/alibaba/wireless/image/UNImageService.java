/*
 * Binds an image URL into an ImageView, with an optional target width and height.
 */
package com.alibaba.wireless.image;

import android.widget.ImageView;

public interface UNImageService {

    void bindImageWithoutStrategy(ImageView imageView, String url);
    void bindImageWithoutStrategy(ImageView imageView, String url, int targetWidth, int targetHeight);
}
