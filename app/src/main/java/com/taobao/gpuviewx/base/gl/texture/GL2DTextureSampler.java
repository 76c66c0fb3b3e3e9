/*
 * Binds one texture to one texture unit and points a shader sampler uniform at that unit. Call
 * setup before bind, and bind with the target program in use, since glUniform1i writes to the
 * current program.
 */
package com.taobao.gpuviewx.base.gl.texture;

import android.opengl.GLES20;

public final class GL2DTextureSampler {

    private final GLTextureUnit mUnit;

    private GLTexture mTexture;
    private int mLoc;

    public GL2DTextureSampler(GLTextureUnit unit) {
        mUnit = unit;
    }

    public final GL2DTextureSampler setup(GLTexture texture, int loc) {
        mTexture = texture;
        mLoc = loc;
        return this;
    }

    public final void bind() {
        GLES20.glActiveTexture(mUnit.value);
        GLES20.glBindTexture(mTexture.getTextureTarget(), mTexture.getName());
        // The sampler uniform takes the zero-based unit index (for example 2), not the
        // GL_TEXTURE0-based enum held in value.
        GLES20.glUniform1i(mLoc, mUnit.index);
    }
}
