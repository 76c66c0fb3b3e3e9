/*
 * A common scheduling surface over a Looper-style thread; release gives back whatever the
 * implementation borrowed.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Looper;

public interface IMUSHandler {
    void post(Runnable runnable);
    void removeCallbacksAndMessages(Object token);
    void postAtTime(Runnable runnable, Object token, long executeTime);
    void postDelayed(Runnable runnable, long delay);
    void removeCallbacks(Runnable runnable);
    Looper getLooper();

    void release();
}
