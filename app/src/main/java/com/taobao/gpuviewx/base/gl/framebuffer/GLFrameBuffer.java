/*
 * Keeps a stack of render-target textures so offscreen drawing can be nested. Each push attaches
 * the texture to one of three framebuffer names, taken in turn, then clears it and sets the
 * viewport to the texture size. Each pop reattaches the texture now on top, or binds the default
 * framebuffer and restores the canvas size once the stack is empty.
 */
package com.taobao.gpuviewx.base.gl.framebuffer;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLObject;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;

import java.util.LinkedList;

public class GLFrameBuffer extends GLObject {

    private static final int FBO_COUNT = 3;

    private Size<Integer> mCanvasSize;

    private Size<Integer> mCurrentSize;

    protected final int[] mFBONames = new int[FBO_COUNT];

    private final LinkedList<GLBlankTexture> mTargetTextures = new LinkedList<>();

    private int accumulator = 0;

    /**
     * The canvas size must be set before the last pop, because that pop sets the viewport from it.
     */
    public final void setCanvasSize(Size<Integer> size) {
        mCanvasSize = size;
        mCurrentSize = size;
    }

    public final void pushRenderTargetTexture(GLBlankTexture t) {
        // A null entry goes on the stack but leaves the binding and the current size as they are.
        mTargetTextures.addLast(t);
        if (t != null) {
            // Pushes 0, 1, 2 and 3 use names 0, 1, 2 and then 0 again, so stacks deeper than three
            // share a framebuffer name.
            t.framebuffer = mFBONames[accumulator++ % FBO_COUNT];
            //使用Framebuffer并绑定RenderTarget(Texture)后，Viewport需要重新设置为Texture的大小
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, t.framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, t.getName(), 0);
            // The clear uses the clear color that was set before this call.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(0,0,0,0);
            GLES20.glViewport(0, 0, t.size.width, t.size.height);
            GLES20.glEnable(GLES20.GL_BLEND);
            mCurrentSize = t.size;
        }
    }

    public final Size<Integer> getSize() {
        return mCurrentSize;
    }

    public final GLTexture popRenderTargetTexture() {
        // removeLast throws NoSuchElementException when nothing was pushed.
        GLTexture t = mTargetTextures.removeLast();

        if (mTargetTextures.isEmpty()) {
            mCurrentSize = mCanvasSize;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } else {
            GLBlankTexture last = mTargetTextures.getLast();
            mCurrentSize = last.size;
            // The texture is attached again because a deeper push may have put a different texture
            // on the same shared name.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last.framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, last.getName(), 0);
            // Returning to the outer target also clears its color contents.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(0,0,0,0);
        }
        GLES20.glViewport(0, 0, mCurrentSize.width, mCurrentSize.height);
        return t;
    }

    @Override
    protected boolean onAttach() {
        GLES20.glGenFramebuffers(FBO_COUNT, mFBONames, 0);
        // The first name stands for the object in mName, while all three names are deleted
        // together on detach.
        mName[0] = mFBONames[0];
        return true;
    }

    @Override
    protected void onDetach() {
        GLES20.glDeleteFramebuffers(FBO_COUNT, mFBONames, 0);
    }
}
