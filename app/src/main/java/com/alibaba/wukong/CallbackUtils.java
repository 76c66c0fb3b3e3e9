/*
 * Delivers callback results on the main thread: runOnUiThread runs a task inline when already on
 * the main thread and otherwise posts it to a handler bound to the main looper. onException and
 * onSuccess wrap one callback call in such a task and do nothing for a null callback.
 */
package com.alibaba.wukong;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class CallbackUtils {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Runs before this method returns; the posted path below runs later, in queue order.
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public static void onException(final Callback<?> callback, final String code, final String reason) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    callback.onException(code, reason);
                }
            });
        }
    }

    public static <T> void onSuccess(final Callback<T> callback, final T object) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    callback.onSuccess(object);
                }
            });
        }
    }
}
