/*
 * Callback that is handed a Bitmap to use as a parent view's background.
 */
package com.alibaba.wireless.image;

import android.graphics.Bitmap;

public interface ImageLoadedListener {
    void updateParentBackground(Bitmap bitmap);
}
