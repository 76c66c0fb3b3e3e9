/*
 * Decides when rendering has settled and reports it once. postRenderSuccess starts a 10 ms
 * fixed-delay timer task, and each later post makes the next tick restart the quiet-time count.
 * When the count completes, the task clears isRendering, commits render success to AlarmMonitor
 * and cancels the timer.
 */
package com.alibaba.android.halo.base.monitor;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Timer;
import java.util.TimerTask;

public class Calculate {
    private final long timeStep = 10;
    private Timer timer = new Timer();
    private boolean isRendering = true;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public final Timer getTimer() {
        return timer;
    }

    public final void setTimer(Timer timer) {
        this.timer = timer;
    }

    public final boolean isRendering() {
        return isRendering;
    }

    public final void setRendering(boolean rendering) {
        isRendering = rendering;
    }

    /**
     * Sets cleanTag under the same lock the task takes, so a post made between ticks is seen as a
     * reset by the next tick.
     */
    public final synchronized void postRenderSuccess() {
        cleanTag = true;
        if (isRendering && isFirstComponentRendering) {
            isFirstComponentRendering = false;
            // Reports render success once no further render has been posted for 100 ms
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (Calculate.this) {
                        if (cleanTag) {
                            timeMills = 0;
                        }
                        cleanTag = false;
                    }
                    // Trace: a last post just before t=0 resets the count to 0, then steps it to
                    // 10; ticks through t=90 reach 100, and the tick near t=100 commits.
                    if (timeMills < 100) {
                        timeMills += timeStep;
                    } else {
                        setRendering(false);
                        isFirstComponentRendering = true;
                        AlarmMonitor.getInstance().commitRenderSuccess();
                        // A cancelled Timer rejects new tasks, so measuring again needs setTimer
                        // with a new Timer and setRendering(true).
                        getTimer().cancel();
                    }
                }
            }, 0L, timeStep);
        }
    }

    private long timeMills;
    private boolean cleanTag;
    /**
     * Stops a second task from being scheduled while one is counting; set back to true only when
     * the task commits.
     */
    private boolean isFirstComponentRendering = true;
}
