/*
 * An Android HandlerThread used as one pooled worker. It starts its looper on construction and
 * posts every task through a Handler bound to that looper. MUSWorkManager sets its slot index and
 * stops it when the pool empties.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.RunnableEx;

class HandlerThreadEx extends HandlerThread implements IMUSAsyncThread {
    private final Handler handler;
    /**
     * Slot index in MUSWorkManager; it stays 0 until setThreadId is called.
     */
    private int threadId;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public HandlerThreadEx(String name) {
        super(name);
        // This must run before getLooper, which returns null for a thread that has not started.
        start();
        handler = new Handler(getLooper());
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    @Override
    public void destroyThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages that are already due run, then stops the looper.
            super.quitSafely();
        } else {
            // Older releases lack quitSafely, so quit is queued behind pending work instead of
            // dropping that work.
            new Handler(getLooper()).post(new RunnableEx() {
                @Override
            	public void safeRun() {
                    HandlerThreadEx.this.quit();
                }
            });
        }
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long executeTime) {
        handler.postAtTime(runnable, token, executeTime);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * No-op because the pool, not this worker, owns the thread's lifetime.
     */
    @Override
    public void release() {
    }
}
