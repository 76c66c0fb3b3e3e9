package com.alibaba.mobileim.widget.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows the loaded image (and the placeholder while it loads) in the view itself, in place of the
 * loader's plain setImageBitmap/setImageDrawable (ImageLoaderOption.Builder).
 */
public interface ISetImage {

    /**
     * Shows the loaded bitmap.
     */
    void setImage(ImageView imageView, Bitmap bitmap);

    /**
     * Shows the placeholder while loading; defaultResource is the option's default resource id,
     * 0 when the caller has none to give.
     */
    void setDefaultImage(ImageView imageView, Drawable drawable, int defaultResource);
}
