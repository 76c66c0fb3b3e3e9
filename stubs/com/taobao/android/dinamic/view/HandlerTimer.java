// Stand-in for the Dinamic (first-generation template) SDK class HandlerTimer: a repeating timer
// on the main looper that runs its task every interval; a() starts it, b() stops it.
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer implements Runnable {

    public enum TimerStatus {
        Running, Paused, Stopped
    }

    /** The handler the ticks are posted on. */
    public Handler a;

    /** The timer's state; only a running timer ticks. */
    public TimerStatus d = TimerStatus.Stopped;

    private final long interval;

    private final Runnable task;

    public HandlerTimer(int interval, Runnable task) {
        this.a = new Handler(Looper.getMainLooper());
        this.interval = interval;
        this.task = task;
    }

    public HandlerTimer() {
        this(1000, null);
    }

    /** Starts (or resumes) the ticks; the first one comes after one interval. */
    public void a() {
        a.removeCallbacks(this);
        d = TimerStatus.Running;
        a.postDelayed(this, interval);
    }

    /** Stops the ticks. */
    public void b() {
        d = TimerStatus.Stopped;
        a.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (d != TimerStatus.Running) {
            return;
        }
        if (task != null) {
            task.run();
        }
        if (d == TimerStatus.Running) {
            a.postDelayed(this, interval);
        }
    }
}
