/*
 * Debounces floor render successes: the first call while rendering starts a 10 ms repeating task,
 * and each later call resets its count. Once the count stops being reset, the task reports render
 * success to AlarmMonitor once and cancels the timer.
 */
package com.alibaba.android.halo.base.monitor;

import java.util.Timer;
import java.util.TimerTask;

public class ComponentRenderCalculater {
    private boolean isFirstComponentRendering = true;
    private boolean cleanTag;
    private long timeMills;
    private final long timeStep = 10;

    private Timer timer = new Timer();
    /**
     * Volatile because the timer thread clears it while callers read it.
     */
    private volatile boolean isRendering = true;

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
        this.isRendering = rendering;
    }

    // Reports render success once no further floor has rendered for about 100 ms.
    public final synchronized void postRenderSuccess(final AlarmMonitor alarmMonitor) {
        cleanTag = true;
        if (isRendering && isFirstComponentRendering) {
            isFirstComponentRendering = false;
            // Runs at once, then every timeStep ms; the task locks this object as the method does,
            // so cleanTag and timeMills change together.
            getTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ComponentRenderCalculater.this) {
                        if (cleanTag) {
                            timeMills = 0;
                        }
                        cleanTag = false;
                        // From a reset, ten ticks raise timeMills to 100 and the eleventh fires,
                        // about 110 ms after the last success; afterwards isRendering stays false,
                        // so no new task is scheduled.
                        if (timeMills < 100) {
                            timeMills += timeStep;
                        } else {
                            setRendering(false);
                            isFirstComponentRendering = true;
                            alarmMonitor.commitRenderSuccess();
                            getTimer().cancel();
                        }
                    }
                }
            }, 0, timeStep);
        }
    }
}
