/*
 * Image listener for UrlImageSpan; it does nothing when an image finishes loading.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;

public final class ImageLoadListener implements UrlImageSpan.ImageListener {

    public void onImageLoaded() {
    }
}
