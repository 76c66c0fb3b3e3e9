package com.taobao.gpuviewx.base.gl.texture;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLObject;

public class GLTexture extends GLObject {

    /**
     * Create a texture with blank data, usage may be a generated image from OpenGL rendering.
     */
    public GLTexture(final Size<Integer> size) {
        this.size = size;
        descriptor = null;
    }

    public GLTexture(final Size<Integer> size, int textureName) {
        super(textureName);
        this.size = size;
        descriptor = null;
    }

    /**
     * The size starts at 0x0 and is filled in when the descriptor attaches successfully.
     */
    public GLTexture(IGLTextureDescriptor descriptor) {
        this.descriptor = descriptor;
        this.size = new Size<>(0, 0);
    }

    @Override
    protected final boolean onAttach() {

        // Generates the name, binds it and sets linear filtering with edge clamping before the
        // subclass upload, because the upload acts on the bound texture.
        GLES20.glGenTextures(1, mName, 0);

        final int target = getTextureTarget();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE16);
        GLES20.glBindTexture(target, mName[0]);

        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        return doAttach();
    }

    /**
     * Subclass have the opportunity to upload image texture data. Called on GL thread when the GLContext
     * is available.
     *
     * @return A boolean to indicate whether the GLTexture has been attached successfully.
     */
    protected boolean doAttach() {
        // Without a descriptor, or when its attach returns null, attaching fails. Subclasses that
        // allocate their own storage override this.
        if (descriptor != null) {
            Size<Integer> desSize = descriptor.attach();
            if (desSize != null) {
                // Copies into the existing final size object, so holders of that object see the
                // new dimensions.
                size.width = desSize.width;
                size.height = desSize.height;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetach() {
        // A name of Integer.MIN_VALUE counts as no texture, so nothing is deleted and doDetach is
        // not called.
        if (mName[0] == Integer.MIN_VALUE) {
            return;
        }
        GLES20.glDeleteTextures(1, mName, 0);
        doDetach();
    }

    /**
     * Subclass have the opportunity to release resources. Called on GL thread when the GLContext is available and
     * the texture name is still alive.
     */
    protected void doDetach() {
    }

    public int getTextureTarget() {
        // GLOESTexture overrides this to return its external target.
        return descriptor == null ? GLES20.GL_TEXTURE_2D : descriptor.getTarget();
    }

    public final Size<Integer> size;

    public final IGLTextureDescriptor descriptor;

    @Override
    public String toString() {
        return size.toString();
    }
}
