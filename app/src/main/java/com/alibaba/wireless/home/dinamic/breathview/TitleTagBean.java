package com.alibaba.wireless.home.dinamic.breathview;

import android.graphics.drawable.Drawable;

/**
 * A downloaded title tag image with the size of its bitmap; width and height are kept as floats
 * so that width / height gives the aspect ratio.
 */
public class TitleTagBean {
    public Drawable drawable;
    public float width;
    public float height;

    public TitleTagBean(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }
}
