/*
 * Wraps a canvas thread that lives in native code: the handle comes from the constructor, posts go
 * to native code with that handle, and isOnCanvasThread always reports false.
 */
package com.alipay.antgraphic.thread;

import com.alibaba.wireless.belrevia.Dog;

public class NativeCanvasThreadWrap extends BaseCanvasThreadWrap {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public NativeCanvasThreadWrap(long ship) {
        setShipNativeHandle(ship);
    }

    @Override
    public boolean isOnCanvasThread() {
        return false;
    }

    @Override
    public void post(Runnable runnable) {
        nPostToNativeThread(getShipNativeHandle(), runnable);
    }

    /**
     * Releases the native handle when the garbage collector finalizes this object, at no set time.
     */
    @Override
    protected void finalize() {
        nReleaseJniShip(getShipNativeHandle());
    }

    private static native void nPostToNativeThread(long thread, Runnable runnable);

    private static native void nReleaseJniShip(long thread);
}
