// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.Sampler: how a texture is sampled (its min and mag
// filters and its wrap modes on both axes), with the usual settings named (DEFAULT is GL's own for a new texture); DrawPass gives them to GL.
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

public class Sampler {
    public static final Sampler LINEAR_CLAMP_TO_EDGE = new Sampler(GLES20.GL_LINEAR, GLES20.GL_LINEAR,
            GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    public static final Sampler NEAREST_CLAMP_TO_EDGE = new Sampler(GLES20.GL_NEAREST, GLES20.GL_NEAREST,
            GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    /** The state GL gives a new texture, so a texture marked with it needs no parameters set. */
    public static final Sampler DEFAULT = new Sampler(GLES20.GL_NEAREST_MIPMAP_LINEAR, GLES20.GL_LINEAR,
            GLES20.GL_REPEAT, GLES20.GL_REPEAT);

    public int minFilter;
    public int magFilter;
    public int wrapS;
    public int wrapT;

    public Sampler() {
        this(GLES20.GL_NEAREST_MIPMAP_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
    }

    public Sampler(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
