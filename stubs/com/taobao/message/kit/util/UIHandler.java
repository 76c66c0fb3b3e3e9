// Stand-in for the message SDK class com.taobao.message.kit.util.UIHandler (outside code, not in the tree):
// posts work to the main thread through one android.os.Handler.
package com.taobao.message.kit.util;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }

    /** Runs at once when already on the main thread, else posts. */
    public static void postMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Posts with a token, so removeCallbacksAndMessages(token) can take it back (Handler.postDelayed, API 28). */
    public static boolean postDelayed(Runnable runnable, Object token, long delayMillis) {
        return HANDLER.postDelayed(runnable, token, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    public static void removeCallbacksAndMessages(Object token) {
        HANDLER.removeCallbacksAndMessages(token);
    }
}
