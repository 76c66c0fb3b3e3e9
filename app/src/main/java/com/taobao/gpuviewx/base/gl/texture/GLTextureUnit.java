/*
 * Hands out texture units by sequential index from one static counter. Each unit keeps both its
 * index and the matching GL_TEXTURE0-based enum.
 */
package com.taobao.gpuviewx.base.gl.texture;

import android.opengl.GLES20;

public final class GLTextureUnit {

    /**
     * Not synchronized. releaseAll resets the counter, so the next call returns unit 0 again.
     */
    public static GLTextureUnit obtain() {
        return new GLTextureUnit(mCurrentIndex++);
    }

    public static void releaseAll() {
        mCurrentIndex = 0;
    }

    protected final int index;

    protected final int value;

    private static int mCurrentIndex = 0;

    GLTextureUnit(int index) {
        this.index = index;
        // For example, index 3 gives GL_TEXTURE3.
        this.value = GLES20.GL_TEXTURE0 + index;
    }
}
