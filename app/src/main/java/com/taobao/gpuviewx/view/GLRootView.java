/*
 * Owns the content view tree and mediates between the renderer and that tree under one draw lock.
 * The renderer calls renderStart and renderStopped when the surface is bound and unbound; these
 * set or clear the READY flag and attach or detach the content view. setContentView swaps content
 * under the same lock and attaches the new view only while READY. Each draw takes the blend from
 * onPreDraw, lays out the tree when flagged, attaches pending GL resources, stamps queued
 * animations with the frame time, and renders. Posting of runnables is delegated to the GLContext.
 */
package com.taobao.gpuviewx.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLAttachable;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.gl.IGLAttacher;
import com.taobao.gpuviewx.internal.BlendFunc;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class GLRootView {
    private static final String TAG = "GLRootView";

    private static final int FLAG_NEED_LAYOUT = 0x1;
    private static final int FLAG_READY = 0x2;

    private GLRootViewRenderer mRenderer;
    /**
     * Serialises draw, content swaps, render start and stop, and safeTouchView actions, so the
     * tree is never changed in the middle of a frame.
     */
    private final ReentrantLock mDrawLock = new ReentrantLock();
    private final GLContext mContext;
    private GPUView mContentView;
    private int mFlags;
    /**
     * Animations wait here until the next draw gives them that frame's time as their start time.
     */
    private final LinkedList<Animation> mAnimations = new LinkedList<>();

    public GLRootView(GLContext context, GLRootViewRenderer renderer) {
        mContext = context;
        setRenderer(renderer);
    }

    public void setRenderer(GLRootViewRenderer renderer) {
        mRenderer = renderer;
        if (mRenderer != null) {
            mRenderer.setRootView(this);
        }
    }

    public final void postRenderRunnable(Runnable task) {
        mContext.postRenderRunnable(task);
    }

    public final void postWorkRunnable(Runnable task) {
        mContext.postWorkRunnable(task);
    }

    public final void postWorkRunnableDelayed(Runnable task, long delayMills) {
        mContext.postWorkRunnableDelayed(task, delayMills);
    }

    @Deprecated
    public final IGLAttacher getAttacher() {
        return mContext;
    }

    public GLContext getContext() {
        return mContext;
    }

    public final void setContentView(GPUView contentView) {
        final ReentrantLock lock = mDrawLock;
        try {
            lock.lock();
            // The old view is detached only when READY, because it is attached only in that state.
            if (mContentView != null && (mFlags & FLAG_READY) != 0) {
                mContentView.detachFromRootView();
            }
            mContentView = contentView;
            Log.d(TAG, "setContentView");

            if ((mFlags & FLAG_READY) != 0 && mContentView != null) {
                // New content must be measured and laid out before its first render.
                mFlags |= FLAG_NEED_LAYOUT;
                Log.d(TAG, "attach contentView and invalidate");
                mContentView.attachToRootView(this);
                invalidate();
            }
        } finally {
            lock.unlock();
        }
    }

    public final void draw(GLCanvas canvas, long current) {
        canvas.setTime(current);
        // The blend is set and onPreDraw runs before the lock is taken and before the null check,
        // so subclass setup happens even with no content.
        canvas.setBlendFunc(onPreDraw(canvas.size));

        final ReentrantLock lock = mDrawLock;
        try {
            lock.lock();
            if (mContentView == null) {
                return;
            }

            if ((mFlags & FLAG_NEED_LAYOUT) != 0) {
                layoutContentPane(canvas.size);
            }

            // GL resources gathered in the tree's attach set are attached here on the render
            // thread, then cleared so each is attached once.
            if (!mContentView.mAttachSet.isEmpty()) {
                for (GLAttachable attachable : mContentView.mAttachSet) {
                    mContext.attachToGL(attachable);
                }
                mContentView.mAttachSet.clear();
            }

            // Every queued animation starts at this frame's time value.
            while (!mAnimations.isEmpty()) {
                mAnimations.removeFirst().setStartTime(current);
            }
            mContentView.render(canvas);
        } finally {
            lock.unlock();
            // onPostDraw runs in finally, so a subclass's buffer swap happens after every draw,
            // including the early return when there is no content.
            onPostDraw();
        }
    }

    protected BlendFunc onPreDraw(Size<Integer> canvasSize) {
        return BlendFunc.NORMAL;
    }

    protected void onPostDraw() {
    }

    final void requestDetachFromGL(GLAttachable attachable) {
        mContext.postDetachFromGL(attachable);
    }

    final void renderStart() {
        final ReentrantLock lock = mDrawLock;
        try {
            lock.lock();
            Log.d(TAG, "renderStart");

            mFlags |= FLAG_READY;
            if (mContentView != null) {
                mFlags |= FLAG_NEED_LAYOUT;
                Log.d(TAG, "attach contentView and invalidate");
                mContentView.attachToRootView(this);
                invalidate();
            }
        } finally {
            lock.unlock();
        }
    }

    final void renderStopped() {
        final ReentrantLock lock = mDrawLock;
        try {
            lock.lock();
            Log.d(TAG, "renderStopped");

            mFlags &= ~FLAG_READY;
            if (mContentView != null) {
                mContentView.detachFromRootView();
            }
        } finally {
            lock.unlock();
        }
    }

    final void registerAnimation(Animation animation) {
        // A frame is requested so the animation gets its start time on the very next draw.
        mAnimations.add(animation);
        mRenderer.invalidate();
    }

    final void safeTouchView(Runnable action) {
        final ReentrantLock lock = mDrawLock;
        try {
            lock.lock();
            action.run();
        } finally {
            lock.unlock();
        }
    }

    final boolean dispatchTouchEvent(MotionEvent event) {
        // The field is read once so the null check and the dispatch use the same view.
        GPUView temp = mContentView;
        return temp != null && temp.dispatchTouchEvent(event);
    }

    final void requestLayoutContentPane() {
        // If a layout is already pending, the extra invalidate is skipped.
        if ((mFlags & FLAG_NEED_LAYOUT) != 0) {
            return;
        }
        mFlags |= FLAG_NEED_LAYOUT;
        mRenderer.invalidate();
    }

    protected final void invalidate() {
        mRenderer.invalidate();
    }

    private void layoutContentPane(Size<Integer> canvasSize) {
        // The flag is cleared first. The content is then measured EXACTLY at the canvas size and
        // laid out to fill it; a 1080x1920 canvas gives bounds (0, 0, 1080, 1920) with a parent
        // size of 1080x1920.
        mFlags &= ~FLAG_NEED_LAYOUT;
        mContentView.measure(
                View.MeasureSpec.makeMeasureSpec(canvasSize.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvasSize.height, View.MeasureSpec.EXACTLY));
        mContentView.layout(0, 0, canvasSize.width, canvasSize.height,
                canvasSize.width, canvasSize.height);
    }
}
