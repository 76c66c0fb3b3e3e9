/*
 * Counts down from an initial value once per second on a java.util.Timer and reports each value to
 * a TickListener. start resets the count, reports it at once on the caller's thread, cancels any
 * earlier timer, then schedules the decrements.
 */
package com.alibaba.security.biometrics.build;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    int remainingCount;
    TickListener listener;
    int initialDelay = 1000, period = 1000;
    Timer timer = null;

    /**
     * Default initial count = 30
     */

    private int initialCount = 30;

    public CountdownTimer(int count) {
        this.initialCount = count;
        remainingCount = count;
    }

    public void setListener(TickListener l) {
        this.listener = l;
    }

    public boolean isFinished() {
        return remainingCount == 0;
    }

    public void reset() {
        remainingCount = initialCount;
    }

    public void start() {
        remainingCount = initialCount;
        if (listener != null) {
            listener.onTick(remainingCount);
        }
        stop();
        final Timer t = new Timer();
        timer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread. With count 3, the ticks are 3 at once, then 2, 1 and
                // 0 about one, two and three seconds later, after which the timer cancels itself.
                remainingCount--;
                if (remainingCount <= 0) {
                    remainingCount = 0;
                    t.cancel();
                }
                if (listener != null) {
                    listener.onTick(remainingCount);
                }
            }
        }, initialDelay, period);
    }

    public void stop() {
        // Restoring the count here means isFinished returns false after stop, even if the
        // countdown had reached zero.
        remainingCount = initialCount;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TickListener {
        void onTick(int remainingCount);
    }
}
