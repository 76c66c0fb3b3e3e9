// Stand-in for the UI kit class HandlerTimer: only what the app calls; a repeating timer on the main looper that runs its task (a Runnable or a Kotlin function) every interval (ms) from start or restart until pause or stop.
package com.taobao.uikit.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    // A Runnable, or a Kotlin function that the app's Kotlin callers hand in as a lambda.
    private final Object task;
    private boolean running;

    public HandlerTimer(long arg0, Object arg1) {
        this.interval = arg0;
        this.task = arg1;
    }
    public HandlerTimer() { this(1000, null); }
    public void pause() { running = false; handler.removeCallbacks(this); }
    public void restart() { start(); }
    // The first tick comes one interval after the start.
    public void start() {
        handler.removeCallbacks(this);
        running = true;
        handler.postDelayed(this, interval);
    }
    public void stop() { pause(); }

    @Override
    public void run() {
        if (!running) return;
        if (task instanceof Runnable) ((Runnable) task).run();
        else if (task instanceof kotlin.jvm.functions.Function0) ((kotlin.jvm.functions.Function0<?>) task).invoke();
        if (running) handler.postDelayed(this, interval);
    }
}
