/*
 * Immutable width-height pair; equals compares both values, and toString formats them as "WxH",
 * for example 1280x720.
 */
package com.taobao.taopai.stage;

public class TPSize {
    private final int mWidth;
    private final int mHeight;

    public TPSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // instanceof also accepts subclasses, and two sizes match only when both width and height
        // agree.
        if (obj instanceof TPSize) {
            TPSize size = (TPSize) obj;
            return this.mWidth == size.mWidth && this.mHeight == size.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
