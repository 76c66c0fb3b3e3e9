package com.taobao.gpuviewx.base.gl.texture;

import android.opengl.GLES11Ext;

import com.taobao.gpuviewx.base.Size;

/**
 * An OpenGL texture having GL_TEXTURE_EXTERNAL_OES target. The {@link #getTextureTarget()} will return
 * GLES11Ext.GL_TEXTURE_EXTERNAL_OES. Play attention to OES extension which might not be supported on some devices.
 */
public class GLOESTexture extends GLTexture {

    public GLOESTexture() {
        super(Size.DEF_SIZE_INT);
    }

    /**
     * Nothing to upload. An external OES texture gets its images from an outside producer such as
     * a SurfaceTexture.
     */
    @Override
    protected boolean doAttach() {
        return true;
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
