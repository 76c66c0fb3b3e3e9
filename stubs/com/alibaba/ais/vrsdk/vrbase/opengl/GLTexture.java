// Stand-in for the outside class GLTexture (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls.
// A set of OpenGL ES textures of one target (2D or cube map) and size, made on a texture unit (the sampler) and filled
// from bitmaps: a cube map takes its faces from the bitmaps in order, a 2D target one bitmap per texture.
package com.alibaba.ais.vrsdk.vrbase.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class GLTexture {
    private int target = GLES20.GL_TEXTURE_2D;
    private int count = 1;
    private int width;
    private int height;
    private int sampler = GLES20.GL_TEXTURE0;
    private int[] texIds;
    private boolean released;

    public GLTexture() {
    }

    public GLTexture(int textureTarget, int textureCount, int textureWidth, int textureHeight) {
        this.target = textureTarget;
        this.count = Math.max(1, textureCount);
        this.width = textureWidth;
        this.height = textureHeight;
    }

    /** Binds texture number index of the set on the set's texture unit. */
    public void bindTexture(int index) {
        if (texIds == null || index < 0 || index >= texIds.length) {
            return;
        }
        GLES20.glActiveTexture(sampler);
        GLES20.glBindTexture(target, texIds[index]);
    }

    public void createTexture(int textureUnit) {
        sampler = textureUnit;
        released = false;
        texIds = new int[count];
        GLES20.glGenTextures(count, texIds, 0);
        GLES20.glActiveTexture(textureUnit);
        for (int id : texIds) {
            GLES20.glBindTexture(target, id);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public void createTexture(int textureUnit, Bitmap image) {
        createTexture(textureUnit, new Bitmap[]{image});
    }

    public void createTexture(int textureUnit, Bitmap[] images) {
        if (target != GLES20.GL_TEXTURE_CUBE_MAP && images != null) {
            count = Math.max(count, images.length);
        }
        createTexture(textureUnit);
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.length; i++) {
            if (images[i] == null) {
                continue;
            }
            if (target == GLES20.GL_TEXTURE_CUBE_MAP) {
                GLES20.glBindTexture(target, texIds[0]);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, 0, images[i], 0);
            } else {
                GLES20.glBindTexture(target, texIds[i]);
                GLUtils.texImage2D(target, 0, images[i], 0);
            }
        }
    }

    public void destroyTexture() {
        if (texIds != null) {
            GLES20.glDeleteTextures(texIds.length, texIds, 0);
            texIds = null;
        }
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public int[] getTexIds() {
        return texIds;
    }

    /** The texture unit (GL_TEXTURE0, GL_TEXTURE1, ...) the textures were made on. */
    public int getTextureSampler() {
        return sampler;
    }
}
