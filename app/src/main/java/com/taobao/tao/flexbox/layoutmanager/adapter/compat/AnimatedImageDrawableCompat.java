package com.taobao.tao.flexbox.layoutmanager.adapter.compat;

import android.graphics.drawable.BitmapDrawable;

/**
 * Adapter for animated image.
 *
 */
public interface AnimatedImageDrawableCompat {

    /**
     * Draw first frame in view which support bitmap draw.
     * @return bitmapDrawable
     */
    BitmapDrawable getBitmapDrawable();

    /**
     * Start animate image.
     */
    void start();

    /**
     * Stop animate image.
     */
    void stop();
}
