// Stand-in for the UT A/B-test SDK class TaskExecutor: only the members that the app calls; executeBackground runs a Runnable on a background thread (any other value is only logged).
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class TaskExecutor {
    public static void executeBackground(Object value) {
        Log.d("TaskExecutor", "executeBackground: " + String.valueOf(value));
    }

    private static final java.util.concurrent.ExecutorService BACKGROUND = java.util.concurrent.Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "abtest-background");
        thread.setDaemon(true);
        return thread;
    });

    public static Object executeBackground(Runnable runnable) {
        return BACKGROUND.submit(runnable);
    }
}
