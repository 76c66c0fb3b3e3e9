package com.alibaba.wireless.common.user.mobile.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs login work on the UI thread: at once when called there, otherwise posted to the main
 * looper.
 */
public final class LoginThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LoginThreadHelper() {
    }

    public static void runOnUIThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
