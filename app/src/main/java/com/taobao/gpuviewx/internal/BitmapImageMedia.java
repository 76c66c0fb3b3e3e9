/*
 * Wraps a Bitmap as image media backed by a GLBitmapTexture sized from the bitmap. attach asks an
 * attacher to upload the texture on the GL thread. The media announces availability only when the
 * upload succeeds, and can optionally recycle the bitmap afterwards. recycle asks the same
 * attacher to detach the texture.
 */
package com.taobao.gpuviewx.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.IGLAttacher;
import com.taobao.gpuviewx.base.gl.texture.GLBitmapTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.base.operate.IResultObserver;

public class BitmapImageMedia extends ImageMedia {

    public static BitmapImageMedia createWithResource(Resources resources, int resourceId) {
        return new BitmapImageMedia(BitmapFactory.decodeResource(resources, resourceId));
    }

    /**
     * The vertex transform starts as identity, and the media size is taken from the bitmap.
     */
    public BitmapImageMedia(final Bitmap bitmap) {
        mBitmap = bitmap;
        Matrix.setIdentityM(v_transform, 0);
        mTexture = new GLBitmapTexture(bitmap);
        updateSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * The attacher is kept so that recycle can detach later. When autoRecycleBitmap is true, the
     * bitmap is recycled after the callback whether or not the upload succeeded. A later reattach
     * of the same texture would then fail in doAttach.
     */
    public void attach(final IGLAttacher attacher, final boolean autoRecycleBitmap) {
        mAttahcer = attacher;
        attacher.postAttachToGL((textures, result) -> {
            if (IResultObserver.Result.SUCCESS.equals(result)) {
                notifyAvailable();
            }
            if (autoRecycleBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }, mTexture);
    }

    @Override
    public void recycle() {
        // Detach is posted only if attach was called first.
        if (mAttahcer != null) {
            mAttahcer.postDetachFromGL(mTexture);
        }
        super.recycle();
    }

    @Override
    public GLTexture getTexture() {
        return mTexture;
    }

    private IGLAttacher mAttahcer;
    private final GLBitmapTexture mTexture;
    private final Bitmap mBitmap;

}
