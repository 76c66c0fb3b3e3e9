/*
 * A HandlerThread that starts itself in its constructor and exposes a Handler bound to its looper;
 * quit drops all pending work before stopping. secure wraps a task in SafeRunnable, which catches
 * anything the task throws. It rethrows only in debuggable builds and logs a warning otherwise.
 */
package com.taobao.windmill.bridge;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.windmill.basic.BasicGlobalHolder;

/**
 * WMLBridge 线程封装
 */

public class WMLThread extends HandlerThread {

    private Handler mHandler;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    public WMLThread(String tag) {
        super(tag);
        // start must come before getLooper, which returns null for a thread that is not alive and
        // otherwise waits until the looper exists.
        start();
        mHandler = new Handler(this.getLooper());
    }

    public static Runnable secure(Runnable runnable) {
        // Already-wrapped tasks and null are returned as they are, so a task is never wrapped
        // twice.
        if (runnable != null && !(runnable instanceof SafeRunnable)) {
            return new SafeRunnable(runnable);
        }
        return runnable;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // A null token removes every pending callback and message from this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    static class SafeRunnable implements Runnable {
        final static String TAG = "WMLSafeRunnable";
        final Runnable mTask;

        static {
            Dog.watch(426, "com.taobao.android:windmill_basic");
        }

        SafeRunnable(Runnable task) {
            this.mTask = task;
        }

        boolean isApkDebug() {
            boolean isDebug = false;
            try {
                // If no Context has been set, the NullPointerException is caught and the build
                // counts as not debuggable.
                isDebug = (BasicGlobalHolder.getContext().getApplicationInfo().flags &
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception ex) {

            }
            return isDebug;
        }

        @Override
        public void run() {
            try {
                if (mTask != null) {
                    mTask.run();
                }
            } catch (Throwable ex) {
                // Debuggable builds rethrow so the crash surfaces; other builds log the throwable
                // and carry on.
                if (isApkDebug()) {
                    Log.e(TAG, "SafeRunnable run throw expection:" + ex.getMessage());
                    throw ex;
                } else {
                    Log.w(TAG, ex);
                }

            }
        }
    }

}
