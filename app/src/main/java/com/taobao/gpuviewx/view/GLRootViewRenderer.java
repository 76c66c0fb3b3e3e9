/*
 * Base for frame schedulers: it owns the canvas and subscribes to the context's surface bind and
 * unbind events. On bind, startDraw resizes the canvas, marks rendering as running, calls the root
 * view's renderStart and then the onStartDraw hook. On unbind, stopDraw undoes this in reverse.
 * postDraw queues a render-thread task that draws the root view only while running and always
 * reports the result through onFrameComplete. Subclasses decide when to call postDraw through
 * invalidate.
 */
package com.taobao.gpuviewx.view;

import android.os.SystemClock;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.operate.IObserver;

import java.util.concurrent.locks.ReentrantLock;

public abstract class GLRootViewRenderer {
    private static final String TAG = "GLRootViewRenderer";
    private final GLContext mContext;
    private final GLCanvas mCanvas;

    private boolean mIsRunning = false;
    private GLRootView mRootView;

    private final ReentrantLock mRootViewLock = new ReentrantLock();

    private final IObserver<Size<Integer>> mRenderStartObserver = canvasSize -> startDraw(canvasSize);
    private final IObserver<GLContext> mRenderStopObserver = context -> stopDraw();

    public GLRootViewRenderer(GLContext context) {
        mCanvas = new GLCanvas(context);
        mContext = context;

        // observe surface lifecycle
        context.surfaceBindObserverHolder.addObserver(mRenderStartObserver);
        context.surfaceUnbindObserverHolder.addObserver(mRenderStopObserver);
    }

    final void setRootView(GLRootView view) {
        mRootView = view;
    }

    protected abstract void onDestroy();

    public final void destroy() {
        onDestroy();
        Log.d(TAG, "destroyed");
    }

    protected abstract void invalidate();

    /**
     * Returns whether the context accepted the render runnable.
     */
    final boolean postDraw() {
        return mContext.postRenderRunnable(() -> {
            final ReentrantLock lock = this.mRootViewLock;
            boolean hasRendered = false;
            try {
                lock.lock();

                if (mIsRunning && mRootView != null) {
                    // The uptime in milliseconds becomes the frame time for the canvas and for
                    // animation start times.
                    mRootView.draw(mCanvas, SystemClock.uptimeMillis());
                    hasRendered = true;
                }
            } finally {
                // Called in finally, before unlocking, so waiters are released even when nothing
                // was drawn or the draw threw; hasRendered is false in those cases.
                onFrameComplete(hasRendered);
                lock.unlock();
            }
        });
    }

    protected abstract void onFrameComplete(boolean hasRendered);

    protected void onStartDraw() {
    }

    protected void onStopDraw() {
    }

    private void startDraw(Size<Integer> canvasSize) {
        final ReentrantLock lock = mRootViewLock;
        try {
            lock.lock();
            Log.d(TAG, "start draw", canvasSize);

            // The canvas size is updated before renderStart, so the layout it triggers sees the
            // new surface size.
            mCanvas.updateCanvasSize(canvasSize);
            mIsRunning = true;
            if (mRootView != null) {
                mRootView.renderStart();
            }
            onStartDraw();
        } finally {
            lock.unlock();
        }
    }

    private void stopDraw() {
        final ReentrantLock lock = mRootViewLock;
        try {
            lock.lock();
            Log.d(TAG, "stopDraw");

            // The subclass hook runs while rendering is still marked as running, before the root
            // view detaches its content.
            onStopDraw();
            mIsRunning = false;
            if (mRootView != null) {
                mRootView.renderStopped();
            }
        } finally {
            lock.unlock();
        }
    }
}
