/*
 * Lets a feature wrap an image drawable and return the one to use.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

    /**
     * 对image drawable进行包装
     */
    public Drawable wrapImageDrawable(Drawable drawable);
}
