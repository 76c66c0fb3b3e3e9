/*
 * Caches framebuffer objects keyed by size and target, so that rendering into a texture reuses a
 * single FBO for each configuration instead of generating a new one every time.
 * setColorBufferTexture2D attaches a texture to the matching FBO and leaves that FBO bound. reset
 * detaches the textures, and close deletes every cached object. The GL calls act on whichever
 * context is current, so all calls should happen where the cached names are valid.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import androidx.collection.LongSparseArray;

import java.io.Closeable;

public class FramebufferCache implements Closeable {

    final private LongSparseArray<Framebuffer> cache = new LongSparseArray<>();

    /**
     * On a miss, a new FBO name is generated and stored, with no attachment yet.
     */
    private Framebuffer getFramebuffer(int width, int height, int target) {
        // first check if we have already create this configuration
        final long configuration = getConfiguration(width, height, target);

        final Framebuffer hit = cache.get(configuration);
        if (hit != null) {
            // quick path
            return hit;
        }

        final int[] handles = new int[1];
        GLES20.glGenFramebuffers(1, handles, 0);

        final Framebuffer framebuffer = new Framebuffer(handles[0]);
        framebuffer.width = width;
        framebuffer.height = height;
        cache.put(configuration, framebuffer);

        return framebuffer;
    }

    // return framebuffer ID
    public int setColorBufferTexture2D(final int width, final int height, final int texture) {
        // Leaves the FBO bound to GL_FRAMEBUFFER with the texture's level 0 attached as colour
        // attachment 0; a later call for the same size swaps the attachment in place.
        final Framebuffer framebuffer = getFramebuffer(width, height, GLES20.GL_TEXTURE_2D);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            texture,
            0);

        return framebuffer.id;
    }

    public void reset() {
        // Attaches texture 0 to each cached FBO, which detaches its colour texture; afterwards the
        // last cached FBO is left bound.
        for (int i = 0, N = cache.size(); i < N; ++i) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cache.valueAt(i).id);
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                0,
                0);
        }
    }

    public void setRenderOutput(final int contextId, final int width, final int height, final int texture) {
        // TODO: implement
    }

    @Override
    public void close() {
        // delete all cached framebuffer objects
        final int[] ids = new int[cache.size()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = cache.valueAt(i).id;
        }

        GLES20.glDeleteFramebuffers(ids.length, ids, 0);

        cache.clear();
    }

    /**
     * Packs width into bits 0 to 15, height from bit 16, and the target from bit 32. For example,
     * width 4 and height 2 give 4 + 2 * 65536 = 131076, plus the target shifted up.
     */
    static long getConfiguration(final int width, final int height, final int target) {
        final long w = (long) width << 0;
        final long h = (long) height << 16;
        final long t = (long) target << 32;

        return w + h + t;
    }

}
