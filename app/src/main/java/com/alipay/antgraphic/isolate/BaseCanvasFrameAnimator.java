/*
 * Bridges native animation-frame requests to a scheduler supplied by a subclass. Each request's
 * two handles are wrapped in a Runnable, and running it hands them back to native code.
 */
package com.alipay.antgraphic.isolate;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 动画逻辑管理
 */
public abstract class BaseCanvasFrameAnimator {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Left at 0 here; a subclass fills it from nCreateCanvasFrameAnimator, as
     * DefaultCanvasFrameAnimator does.
     */
    protected long nativeHandle;

    protected synchronized int requestAnimationFrameFromNative(final long callbackHandle, final long threadHandle) {
        return requestAnimationFrame(new Runnable() {
            @Override
            public void run() {
                // Reads nativeHandle when the frame runs, not when it was requested.
                nOnAnimationFrameCallback(nativeHandle, callbackHandle, threadHandle);
            }
        });
    }

    protected void cancelAnimationFrameFromNative(int taskId) {
        cancelAnimationFrame(taskId);
    }


    public abstract int requestAnimationFrame(Runnable runnable);

    public abstract void cancelAnimationFrame(int taskId);


    public long getNativeHandle() {
        return nativeHandle;
    }

    protected static native long nCreateCanvasFrameAnimator(Object objectInstance);

    protected static native void nOnAnimationFrameCallback(long nativeFrameAnimatorHandle, long callbackHandle, long threadHandle);

}
