/*
 * Allocates an RGBA texture of a given size with no initial pixel data, such as a render target.
 * The storage is created by doAttach after the base class has generated and configured the name.
 * updateSize can later reallocate it at new dimensions through a deferred attachable.
 */
package com.taobao.gpuviewx.base.gl.texture;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLAttachable;

public class GLBlankTexture extends GLTexture {

    public GLBlankTexture(final int width, final int height) {
        super(new Size<>(width, height));
    }

    public GLBlankTexture(Size<Integer> size) {
        super(size);
    }

    public GLBlankTexture(final Size<Integer> size, int textureName) {
        super(size, textureName);
    }

    /**
     * Passing null data reserves storage with undefined contents, 4 bytes per pixel. For example,
     * a 256x128 texture takes 131072 bytes.
     */
    @Override
    protected boolean doAttach() {
        GLES20.glTexImage2D(getTextureTarget(), 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE, null);
        return true;
    }

    /**
     * size changes immediately, but the GL storage is reallocated only when the returned
     * attachable's attach runs on the GL thread. Between the two, size and the real texture
     * dimensions differ. detach does nothing, so the texture name stays owned by this texture.
     */
    public GLAttachable updateSize(int width, int height) {
        size.width = width;
        size.height = height;
        return new GLAttachable() {

            @Override
            public boolean attach() {
                final int target = getTextureTarget();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE16);
                GLES20.glBindTexture(target, getName());
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                GLES20.glTexImage2D(getTextureTarget(), 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
                return true;
            }

            @Override
            public void detach() {
                //do nothing
            }
        };
    }

    /**
     * volatile, so a value written on one thread is seen by reads on another.
     */
    public volatile int framebuffer;
}
