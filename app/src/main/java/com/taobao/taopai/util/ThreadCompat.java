/*
 * Thread helpers built around Looper and Handler: checking the current thread, throwing when
 * called from the wrong one, posting with a token, waiting for a thread despite interrupts, and
 * quitting a HandlerThread on old and new API levels.
 */
package com.taobao.taopai.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

public class ThreadCompat {

    private static final String TAG = "ThreadCompat";

    public static boolean isCurrentThread(Handler handler) {
        Looper looper = handler.getLooper();
        return isCurrentThread(looper);
    }

    public static boolean isCurrentThread(Looper looper) {
        // Looper.isCurrentThread exists only from M on; older versions compare the looper's thread
        // directly.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return looper.isCurrentThread();
        }
        else {
            return looper.getThread() == Thread.currentThread();
        }
    }

    public static void post(Handler handler, Runnable runnable, Object token) {
        // Posting at the current uptime queues the runnable like a normal post, but with a token,
        // so it can later be removed with removeCallbacksAndMessages(token).
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    /**
     * Throws CalledFromWrongThreadException whenever the caller is not the guarded thread. The
     * Looper and Handler overloads resolve to this one.
     */
    public static void threadGuard(Thread guarded) throws CalledFromWrongThreadException {
        if (Thread.currentThread() != guarded) {
            throw new CalledFromWrongThreadException(guarded);
        }
    }
    public static void threadGuard(Looper looper) throws CalledFromWrongThreadException {
        Thread guarded = looper.getThread();
        threadGuard(guarded);
    }

    public static void threadGuard(Handler handler) throws CalledFromWrongThreadException{
        Looper looper = handler.getLooper();
        threadGuard(looper);
    }

    public static void joinUninterruptibly(Thread thread) {
        // Interrupts are logged and the wait starts again until the thread has ended. The
        // interrupt is used up here, so callers do not see it.
        while (thread.isAlive()) {
            try {
                thread.join();
            }
            catch (InterruptedException e) {
                Log.w(TAG, "", e);
            }
        }
    }

    public static void quitSafely(HandlerThread thread) {
        // Before API 18, quit is posted as a message so that messages already queued run first. A
        // thread with no looper yet, or no longer, is only logged.
        if (18 <= Build.VERSION.SDK_INT) {
            thread.quitSafely();
        }
        else {
            Looper looper = thread.getLooper();
            if (null != looper) {
                new Handler(looper).post(() -> {
                   thread.quit();
                });
            }
            else {
                Log.fe(TAG, "thread is not alive: %s", thread.getName());
            }
        }

    }

}
