package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

public interface IMUSHandler {

    /**
     * Release this handler
     */
    void release();

    /**
     * Post a runnable to be executed as soon as possible
     *
     * @param runnable runnable to be executed
     */
    void post(Runnable runnable);

    /**
     * Post a runnable to be executed and bind it to a {@link MUSDKInstance} instance
     *
     * @param runnable runnable to be executed
     * @param instance the owner of this runnable
     */
    void post(Runnable runnable, MUSDKInstance instance);

    /**
     * Post a runnable to be executed after a period of time
     *
     * @param runnable    runnable to be executed
     * @param delayMillis time in millis to delay until execution
     */
    void postDelayed(Runnable runnable, long delayMillis);

    /**
     * The token lets removeCallbacksAndMessages cancel this runnable together with others sharing
     * it.
     */
    void postAtTime(Runnable runnable, Object token, long uptimeMillis);

    /**
     * Remove pending runnable from this handler
     *
     * @param runnable pending runnable to be canceled
     */
    void removeCallbacks(Runnable runnable);

    /**
     * Remove pending runnables and messages stored with the given token
     *
     * @param token key stored with the messages
     */
    void removeCallbacksAndMessages(Object token);

    /**
     * Get looper attached to this handler
     *
     * @return looper attached to this handler
     */
    Looper getLooper();
}
