/*
 * SurfaceTexture that also carries a width and height; the size is only what callers pass to
 * updateSize, starts at 0x0, and getSize returns the live object.
 */
package com.taobao.gpuviewx.base;

import android.graphics.SurfaceTexture;

public class SizeSurfaceTexture extends SurfaceTexture {

    private final Size<Integer> mSize = new Size<>(0, 0);

    public SizeSurfaceTexture(int texName) {
        super(texName);
    }

    public void updateSize(int width, int height) {
        mSize.width = width;
        mSize.height = height;
    }

    public Size<Integer> getSize() {
        return mSize;
    }
}
