/*
 * Uploads an Android Bitmap into a 2D texture. The base class generates the texture name and sets
 * the filtering. The overridden doAttach then uploads the bitmap given to the constructor.
 * updateImage returns a deferred attachable that re-uploads a new bitmap into the same texture
 * name when it is later attached on the GL thread.
 */
package com.taobao.gpuviewx.base.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLAttachable;

/**
 * An OpenGL texture holds image data uploaded from {@link Bitmap}.
 */
public final class GLBitmapTexture extends GLTexture {

    public GLBitmapTexture(final Bitmap image) {
        super(new Size<>(image.getWidth(), image.getHeight()));
        bitmap = image;
    }

    /**
     * A recycled bitmap has no pixels left to upload, so the attach reports failure instead.
     * Otherwise level 0 is filled with a format and type inferred from the bitmap by GLUtils.
     */
    @Override
    protected boolean doAttach() {
        if (bitmap.isRecycled()) {
            return false;
        }
        GLUtils.texImage2D(getTextureTarget(), 0, bitmap, 0);
        return true;
    }

    /**
     * Nothing happens until attach runs on the GL thread. It rebinds this texture's name on unit
     * 16, because glTexParameter and texImage2D act on whatever is bound to the active unit. It
     * then replaces the storage with the new image. size is updated only after the upload, so it
     * keeps the old dimensions if the image was recycled.
     */
    public GLAttachable updateImage(final Bitmap image) {
        return new GLAttachable() {
            @Override
            public boolean attach() {
                if (image.isRecycled()) {
                    return false;
                }
                final int target = getTextureTarget();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE16);
                GLES20.glBindTexture(target, getName());
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                GLUtils.texImage2D(getTextureTarget(), 0, image, 0);
                size.width = image.getWidth();
                size.height = image.getHeight();
                return true;
            }

            @Override
            public void detach() {
                //do nothing
            }
        };
    }

    /**
     * Holds the bitmap uploaded by doAttach; the initial size also came from it.
     */
    public Bitmap bitmap;
}
