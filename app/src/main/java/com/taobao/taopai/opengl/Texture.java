package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.Closeable;

public class Texture implements Closeable {

    /**
     * Recycler for ref-counted textures; closing deletes the GL texture, so the last release must
     * happen on a thread with the GL context current.
     */
    public static final AtomicRefCounted.Recycler<Texture> RECYCLER = (ref, unused) -> {
        // this introduced a dependence to OpenGL, but not a big deal.
        ref.get().close();
    };

    public int target;
    public int id;
    public Sampler sampler = Sampler.DEFAULT;

    @Override
    public void close() {
        // Does not reset id, so closing twice deletes the same name again.
        GLES20.glDeleteTextures(1, new int[] { id }, 0);
    }
}
