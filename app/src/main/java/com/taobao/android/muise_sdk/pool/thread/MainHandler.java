/*
 * Implements IMUSHandler on the main thread by forwarding each call to a Handler bound to the main
 * looper, so posted work runs on the UI thread.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;

public class MainHandler implements IMUSHandler {
    private final Handler handler;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MainHandler() {
        // getMainLooper works from any thread, so this handler can be built off the main thread.
        this.handler = new Handler(Looper.getMainLooper());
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
     * Nothing to return, because the main looper is not pooled.
     */
    @Override
    public void release() {

    }

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

}
