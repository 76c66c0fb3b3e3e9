/*
 * Base for canvas thread wrappers: holds a native handle that subclasses set through the
 * package-private setter, and leaves thread checks and task posting to subclasses.
 */
package com.alipay.antgraphic.thread;

import com.alibaba.wireless.belrevia.Dog;

public abstract class BaseCanvasThreadWrap {
    private long shipNativeHandle;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    void setShipNativeHandle(long shipNativeHandle) {
        this.shipNativeHandle = shipNativeHandle;

    }

    public long getShipNativeHandle() {
        return shipNativeHandle;
    }

    public abstract boolean isOnCanvasThread();

    public abstract void post(Runnable runnable);
}
