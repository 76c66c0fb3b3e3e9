/*
 * Static helpers that post, delay and cancel Runnables on one Handler bound to the main looper,
 * ignoring null runnables.
 */
package com.taobao.taopai.thread;

import android.os.Handler;
import android.os.Looper;

public final class UIPoster
{
    
    /**
     * One handler shared by every caller in the process, so cancelling here affects all work
     * posted through this class.
     */
    private static Handler POSTER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (null != runnable) {
            POSTER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (null != runnable) {
            POSTER.postDelayed(runnable, delayMillis);
        }
    }
    
    public static void removeCallbacks(Runnable runnable) {
        if (null != runnable) {
            POSTER.removeCallbacks(runnable);
        }
    }
    
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    
    public static void destory()
    {
        // A null token removes every pending callback and message on the shared handler, including
        // ones posted by unrelated callers.
        POSTER.removeCallbacksAndMessages(null);
    }
    
}
