// Stand-in for the outside class Texture2D (com.taobao.android.librace, not served): a texture handle of the race engine,
// made for an engine handle, that knows its texture id, size and whether it is an external (OES) texture. The GPU is a
// device: no GL texture is made here, so a texture filled from a bitmap keeps id 0 and reads back no bitmap.
package com.taobao.android.librace;

import android.graphics.Bitmap;

public class Texture2D extends BaseHandle {
    private int mTextureId;
    private int mWidth;
    private int mHeight;
    private boolean mIsOes;

    public Texture2D() {
    }

    public Texture2D(long engineHandle) {
        mEngineHandle = engineHandle;
    }

    public android.graphics.Point getSize() {
        return new android.graphics.Point(mWidth, mHeight);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public boolean isOes() {
        return mIsOes;
    }

    /** Wraps a texture that already exists, of the given size. */
    public void init(int textureId, int width, int height, boolean isOes) {
        mTextureId = textureId;
        mWidth = width;
        mHeight = height;
        mIsOes = isOes;
    }

    public void initWithBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
        }
        mIsOes = false;
    }

    /** New pixels for the texture; its size stays that of the first bitmap. */
    public void updateWithBitmap(Bitmap bitmap) {
    }

    public void initWithSize(int width, int height, boolean isOes) {
        mWidth = width;
        mHeight = height;
        mIsOes = isOes;
    }

    public android.graphics.Bitmap readToBitmap() {
        return null;
    }

    @Override
    public void release() {
        mTextureId = 0;
        super.release();
    }
}
