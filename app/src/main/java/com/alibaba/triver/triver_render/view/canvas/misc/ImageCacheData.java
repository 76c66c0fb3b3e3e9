/*
 * Value record for an image already held in GImagePool: its pool id and its pixel width and
 * height.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

public class ImageCacheData {
    public int imageId;
    public int width;
    public int height;


    public ImageCacheData(int imageId, int width, int height) {
        this.imageId = imageId;
        this.width = width;
        this.height = height;
    }
}
