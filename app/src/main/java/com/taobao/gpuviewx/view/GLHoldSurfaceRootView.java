/*
 * Root view that follows a surface agent's lifecycle for its GLSurfaceContext. When a surface is
 * created it is bound on the context, and when one is destroyed it is unbound and then destroyed.
 * Each frame sets the viewport and enables blending before the base draw, and the buffers are
 * swapped after it. Touch events are forwarded to the content view.
 */
package com.taobao.gpuviewx.view;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLSurface;
import com.taobao.gpuviewx.base.gl.GLSurfaceAgent;
import com.taobao.gpuviewx.base.gl.GLSurfaceContext;
import com.taobao.gpuviewx.internal.BlendFunc;

public final class GLHoldSurfaceRootView extends GLRootView implements  GLSurfaceAgent.IGLSurfaceObserver{
    private final GLSurfaceContext mContext;

    public GLHoldSurfaceRootView(GLSurfaceAgent surfaceAgent, GLRootViewRenderer renderer, GLSurfaceContext context) {
        super(context, renderer);
        mContext = context;
        surfaceAgent.observeSurface(context, this);
    }

    @Override
    public void onSurfaceCreated(GLSurface surface) {
        mContext.postBindSurface(surface);
    }

    @Override
    public void onSurfaceDestroyed(GLSurface surface) {
        // destroySurface runs from the unbind callback, so the surface is released only after
        // unbinding has completed.
        mContext.postUnbindSurface(surface, noSurfaceUnbound -> mContext.destroySurface(surface));
    }

    @Override
    public boolean onDispatchTouchEvent(MotionEvent event) {
        return dispatchTouchEvent(event);
    }

    @Override
    protected BlendFunc onPreDraw(Size<Integer> size) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0, 0, 0, 0);
        // The viewport tracks the canvas size on every frame, so resized surfaces are covered.
        GLES20.glViewport(0, 0, size.width, size.height);
        GLES20.glEnable(GLES20.GL_BLEND);
        return super.onPreDraw(size);
    }

    @Override
    protected void onPostDraw() {
        mContext.swapBuffers();
    }
}
