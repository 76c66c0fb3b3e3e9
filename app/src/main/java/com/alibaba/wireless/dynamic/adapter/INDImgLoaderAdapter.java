/*
 * Contract for showing the image at a URL inside an ImageView.
 */
package com.alibaba.wireless.dynamic.adapter;

import android.widget.ImageView;

public interface INDImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
