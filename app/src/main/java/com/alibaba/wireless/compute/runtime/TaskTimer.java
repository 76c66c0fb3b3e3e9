/*
 * Schedules one Runnable on a shared handler after a configured delay, and can cancel it. Callers
 * set the runnable and delay, then call startTask; stopAndCleanTask removes pending posts of that
 * same runnable. Each method defers to the static hook when it supports that method's key.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import logging.GlobalFlags;

public class TaskTimer {
    private static transient ISurgeon $surgeonFlag;

    private long mTime;
    private Runnable mRunnable;

    public void setRunnable(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, runnable});
            return;
        }
        mRunnable = runnable;
    }

    public void setTimer(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, time});
            return;
        }
        // The stored delay is always 1500 ms longer than requested, so setTimer(2000) makes
        // startTask post after 3500 ms; if setTimer is never called, the delay stays 0.
        mTime = time + 1500;
        GlobalFlags.isDebuggable();
    }

    public void startTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // With no runnable there is nothing to post or cancel, so both this method and
        // stopAndCleanTask return quietly.
        if (mRunnable == null) {
            return;
        }
        Handler_.getHandler().postDelayed(mRunnable, mTime);
    }

    public void stopAndCleanTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mRunnable == null) {
            return;
        }
        Handler_.getHandler().removeCallbacks(mRunnable);
    }


}
