/*
 * Describes an image by id, url, size and an optional Bitmap. Size comes from the bitmap when one
 * is given, or from explicit numbers in the size-only constructor.
 */
package com.alipay.antgraphic.misc;

import android.graphics.Bitmap;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasImageResource {
    private Bitmap bitmap;
    private int width;
    private int height;
    private String url;
    private String id;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * The url becomes empty, and width and height fall to 0 when bitmap is null.
     */
    public CanvasImageResource(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
        this.url = "";
        width = bitmap == null ? 0 : bitmap.getWidth();
        height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public CanvasImageResource(String id, String url, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
        this.url = url;
        width = bitmap == null ? 0 : bitmap.getWidth();
        height = bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Leaves bitmap null, so CanvasIsolateHelper.putImage rejects such a resource.
     * CanvasIsolateHelper.getImage builds these for size queries.
     */
    public CanvasImageResource(String id, int width, int height){
        this.id = id;
        this.url = "";
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same url field as getUrl.
     */
    public String getPath() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the url it was given, not the previous one.
     */
    public String setUrl(String url) {
        this.url = url;
        return url;
    }
}
