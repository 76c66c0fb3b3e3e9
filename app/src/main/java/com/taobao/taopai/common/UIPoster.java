/*
 * Posts actions to the main thread through one shared Handler on the main Looper, and ignores null
 * actions.
 */
package com.taobao.taopai.common;

import android.os.Handler;
import android.os.Looper;

public final class UIPoster {
    private static Handler POSTER = new Handler(Looper.getMainLooper());

    public static void post(Runnable action) {
        if (action != null) {
            POSTER.post(action);
        }
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        if (action != null) {
            POSTER.postDelayed(action, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable action) {
        if (action != null) {
            POSTER.removeCallbacks(action);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void destroy() {
        // Drops every pending callback and message on the shared handler, including ones posted by
        // other callers. The handler still works afterwards.
        POSTER.removeCallbacksAndMessages(null);
    }
}
