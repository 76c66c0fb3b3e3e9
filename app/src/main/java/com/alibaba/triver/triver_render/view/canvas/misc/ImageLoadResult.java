/*
 * Outcome of loading one image, built either from a decoded Bitmap or from a pool cache entry; id
 * stays -1 until the image has a pool id, and width and height stay 0 when the source is null.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.graphics.Bitmap;

public class ImageLoadResult {
    public int width;
    public int height;
    public String url;//for image pool
    public Bitmap bitmap;
    public int id; //image id


    public ImageLoadResult(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
        id = -1;
        if (null != bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public ImageLoadResult(String url, ImageCacheData cacheData) {
        this.url = url;
        id = -1;
        if (null != cacheData) {
            id = cacheData.imageId;
            width = cacheData.width;
            height = cacheData.height;
        }
    }
}
