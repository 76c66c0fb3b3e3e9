/*
 * A one-way cancellation marker shared by the tasks that are posted under the same token.
 */
package com.taobao.android.muise_sdk.pool.thread;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 取消标识
 */
public class CancelFlag {
    /**
     * Volatile so the worker sees a cancel made on another thread.
     */
    private volatile boolean cancelled = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
