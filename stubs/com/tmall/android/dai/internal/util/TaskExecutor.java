// Stand-in for the DAI on-device computing SDK class TaskExecutor: only what the app calls; runs tasks on one background thread (now or after a delay in ms) or on the main looper.
package com.tmall.android.dai.internal.util;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "dai-background");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // The waiting task of each id; a new task of the same id takes its place.
    private static final Map<Integer, Future<?>> BY_ID = new ConcurrentHashMap<>();

    public static Object executeBackground(Runnable arg0) { return BACKGROUND.submit(arg0); }
    public static void executeBackgroundDelayed(Runnable arg0, int arg1) { BACKGROUND.schedule(arg0, arg1, TimeUnit.MILLISECONDS); }
    public static Object executeBackgroundDelayed(int arg0, Runnable arg1, int arg2) {
        Future<?> future = BACKGROUND.schedule(arg1, arg2, TimeUnit.MILLISECONDS);
        Future<?> earlier = BY_ID.put(arg0, future);
        if (earlier != null) earlier.cancel(false);
        return future;
    }
    public static Object executeMain(Runnable arg0) { return MAIN.post(arg0); }
}
