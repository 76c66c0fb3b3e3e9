package com.alibaba.mobileim.widget.imageload;

import android.graphics.drawable.Drawable;

/**
 * An image view that holds several drawables told apart by index (slot); the image loaders read a
 * slot's drawable to find the task that still loads it.
 */
public interface IMultiImageView {
    Drawable getImageDrawable(int index);
}
