/*
 * A callback for each icon span that PropertyTagView creates; it does nothing when an image
 * finishes loading.
 */
package com.alibaba.wireless.detail.view;

import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;

public final class ImageLoadListener implements UrlImageSpan.ImageListener {
    @Override
    public final void onImageLoaded() {
    }
}
