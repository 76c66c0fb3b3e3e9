/*
 * Runs posted work on one dedicated looper thread, which is started as soon as the object is built
 * and raised to display priority where the platform version allows. Every post and remove call
 * delegates to a Handler bound to that looper. The pool index stored through setThreadId lets the
 * owning pool track which slot the thread fills.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.taobao.android.weex_framework.MUSDKInstance;

@SuppressWarnings("unused")
public class HandlerThreadEx extends HandlerThread implements IMUSAsyncThread {
    public static void preloadClass() {
    }

    private final Handler handler;
    private int           threadId;

    public HandlerThreadEx(String name) {
        super(name);
        // start() must come before getLooper(), which waits until the thread has prepared its
        // looper; the Handler then runs everything on this thread.
        start();
        handler = new Handler(getLooper());
    }

    @Override
    public void destroyThread() {
        // quitSafely lets messages that are already due run, then stops the looper; messages dated
        // later are dropped.
        this.quitSafely();
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public void onLooperPrepared() {
        try {
            // Only above API 23 (M); any failure to change the priority is ignored, and the thread
            // keeps its default priority.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            }
        } catch (Throwable e) {
            // in case anything fails
        }
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void post(Runnable runnable, MUSDKInstance instance) {
        // Tags the message with the instance's token so that removeCallbacksAndMessages(token) can
        // drop all of that instance's pending work at once.
        final Message message = Message.obtain(handler, runnable);
        message.obj = instance.getToken();
        handler.sendMessageDelayed(message, 0);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        handler.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void release() {
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object o) {
        handler.removeCallbacksAndMessages(o);
    }

    @Override
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }
}
