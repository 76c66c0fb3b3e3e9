/*
 * Runs a repeating java.util.Timer schedule: setCallback stores the callback, start cancels any
 * earlier timer and task and schedules a new TimerTaskRunner built with this instance, and stop
 * cancels and drops the timer. Ticks come 3 s after start and then every 5 s at a fixed rate.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public so that code holding this instance, such as the TimerTaskRunner built with it, can
     * read the callback.
     */
    public TimerTaskCallback callback;
    public Timer timer;
    public TimerTaskRunner timerTask;

    public interface TimerTaskCallback {
        void taskRunCallback();
    }

    public final void setCallback(TimerTaskCallback timerTaskCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, timerTaskCallback});
            return;
        }
        this.callback = timerTaskCallback;
    }

    public final void start() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, 3000L, 5000L});
            return;
        }
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled here and
        // new ones are created on every start.
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
        }
        TimerTask timerTaskRunner = this.timerTask;
        if (timerTaskRunner != null) {
            timerTaskRunner.cancel();
        }
        // Key 1 may take over creating the new timer and task; the scheduling below still uses
        // these fields.
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            this.timer = new Timer();
            this.timerTask = new TimerTaskRunner(this);
        } else {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // First run after 3 s, then every 5 s
        this.timer.scheduleAtFixedRate(this.timerTask, 3000L, 5000L);
    }

    /**
     * Cancels and purges the timer, then sets it to null, so a second stop does nothing; the
     * timerTask field is left as it is and is cancelled by the next start.
     */
    public final void stop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }
}
