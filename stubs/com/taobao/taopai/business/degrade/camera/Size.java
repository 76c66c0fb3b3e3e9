// Stand-in for the class com.taobao.taopai.business.degrade.camera.Size of the degrade camera view (not in the tree): an immutable width and height in pixels, as the tree's AspectRatio.matches reads it.
package com.taobao.taopai.business.degrade.camera;

public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
