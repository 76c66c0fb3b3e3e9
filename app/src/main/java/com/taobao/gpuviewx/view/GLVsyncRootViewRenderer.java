/*
 * Paces frames to Choreographer vsync. invalidate posts a frame callback for each new pending
 * request, and doFrame posts a render only while the counter is positive.
 */
package com.taobao.gpuviewx.view;

import android.view.Choreographer;

import com.taobao.gpuviewx.base.gl.GLContext;

import java.util.concurrent.atomic.AtomicInteger;

public final class GLVsyncRootViewRenderer extends GLRootViewRenderer implements Choreographer.FrameCallback {
    private static final String TAG = "GLVsyncRootViewRenderer";
    /**
     * The counter starts at -1. On start, renderStart's invalidate sets it to 1 and posts a
     * callback, and onStartDraw posts a second one. The first doFrame turns 1 into 0 and draws;
     * the second turns 0 into -1 and does nothing.
     */
    private final AtomicInteger mInvalidateCounter = new AtomicInteger(-1);

    public GLVsyncRootViewRenderer(GLContext context) {
        super(context);
    }

    @Override
    protected void onStartDraw() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    protected void onStopDraw() {
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    protected void invalidate() {
        // Repeated invalidates before the next vsync coalesce into one callback and one draw.
        if (mInvalidateCounter.get() > 0) {
            return;
        }
        mInvalidateCounter.set(1);
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    protected void onDestroy() {
        // Setting 0 makes any callback still pending skip its draw, because 0 is not positive.
        mInvalidateCounter.set(0);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (mInvalidateCounter.getAndDecrement() > 0) {
            postDraw();
        }
    }

    @Override
    protected void onFrameComplete(boolean hasRendered) {

    }
}
