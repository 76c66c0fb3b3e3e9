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

    public GLTexture(int a0, int a1, int a2, int a3) {
        this.target = a0;
        this.count = Math.max(1, a1);
        this.width = a2;
        this.height = a3;
    }

    /** Binds texture number a0 of the set on the set's texture unit. */
    public void bindTexture(int a0) {
        if (texIds == null || a0 < 0 || a0 >= texIds.length) {
            return;
        }
        GLES20.glActiveTexture(sampler);
        GLES20.glBindTexture(target, texIds[a0]);
    }

    public void createTexture(int a0) {
        sampler = a0;
        released = false;
        texIds = new int[count];
        GLES20.glGenTextures(count, texIds, 0);
        GLES20.glActiveTexture(a0);
        for (int id : texIds) {
            GLES20.glBindTexture(target, id);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    public void createTexture(int a0, Bitmap a1) {
        createTexture(a0, new Bitmap[]{a1});
    }

    public void createTexture(int a0, Bitmap[] a1) {
        if (target != GLES20.GL_TEXTURE_CUBE_MAP && a1 != null) {
            count = Math.max(count, a1.length);
        }
        createTexture(a0);
        if (a1 == null) {
            return;
        }
        for (int i = 0; i < a1.length; i++) {
            if (a1[i] == null) {
                continue;
            }
            if (target == GLES20.GL_TEXTURE_CUBE_MAP) {
                GLES20.glBindTexture(target, texIds[0]);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, 0, a1[i], 0);
            } else {
                GLES20.glBindTexture(target, texIds[i]);
                GLUtils.texImage2D(target, 0, a1[i], 0);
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
