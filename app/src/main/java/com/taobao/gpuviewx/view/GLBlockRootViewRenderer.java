/*
 * Gives synchronous rendering: draw() posts one frame to the render thread and blocks the caller
 * until onFrameComplete signals on that thread. invalidate does nothing here, so frames happen
 * only on explicit draw() calls.
 */
package com.taobao.gpuviewx.view;

import com.taobao.gpuviewx.base.gl.GLContext;

public class GLBlockRootViewRenderer extends GLRootViewRenderer {
    private boolean mFrameDone;
    public GLBlockRootViewRenderer(GLContext context) {
        super(context);
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onFrameComplete(boolean hasRendered) {
        synchronized (this) {
            mFrameDone = true;
            this.notify();
        }
    }

    @Override
    protected void invalidate() {

    }

    public final boolean draw() {
        synchronized (this) {
            // The flag is cleared before posting so that a completion signal left over from an
            // earlier frame cannot release this wait.
            mFrameDone = false;
            if (postDraw()) {
                try {
                    // Looping on the flag covers spurious wakeups from wait().
                    while (!mFrameDone) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Also reached after an interrupt, so true means the frame was queued, not that it
                // finished.
                return true;
            }
            // false means the render runnable could not be posted.
            return false;
        }
    }
}
