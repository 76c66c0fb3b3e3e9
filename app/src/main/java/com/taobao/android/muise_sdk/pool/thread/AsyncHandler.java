/*
 * Routes scheduling calls to one worker borrowed from the shared MUSWorkManager pool, so many
 * handlers share a small set of background threads. The constructor acquires the worker, each
 * IMUSHandler call is forwarded to it, and release hands it back.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;

public class AsyncHandler implements IMUSHandler {
    private final IMUSAsyncThread thread;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public AsyncHandler() {
        // Acquiring adds one to the chosen slot's load, so each handler must call release exactly
        // once.
        thread = MUSWorkManager.getInstance().acquireThread();
    }

    @Override
    public void post(Runnable runnable) {
        thread.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        thread.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long executeTime) {
        thread.postAtTime(runnable, token, executeTime);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        thread.postDelayed(runnable, delay);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        thread.removeCallbacks(runnable);
    }

    @Override
    public void release() {
        MUSWorkManager.getInstance().releaseThread(thread);
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }
}
