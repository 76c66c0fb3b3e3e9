/*
 * Queues TelmeLia cells and starts them in a batch when triggerTelmeLiaWhenSplashEnd is called,
 * which also sets the splash-end flag.
 */
package com.alibaba.wireless.rehoboam.v3.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

public class SplashHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final SplashHelper instance = new SplashHelper();
    /**
     * Guarded by its own monitor in both addTelmeLia and the drain step.
     */
    private final List<TelmeLia> floatCells = new ArrayList<>();
    private volatile boolean splashEnd = false;

    private SplashHelper() {
    }

    public static SplashHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SplashHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void addTelmeLia(TelmeLia cell) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, cell});
            return;
        }
        // A null cell is ignored.
        if (cell == null) return;
        synchronized (floatCells) {
            floatCells.add(cell);
        }
    }

    public boolean isSplashEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return splashEnd;
    }

    public void setSplashEnd(boolean splashEnd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, splashEnd});
            return;
        }
        this.splashEnd = splashEnd;
    }

    public void triggerTelmeLiaWhenSplashEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The flag is set before the queue is drained; a cell added after the drain stays queued
        // until this method runs again.
        setSplashEnd(true);
        TLog.logi("SplashHelper", "trigger float cell");
        ArrayList<TelmeLia> tempFloatCells;
        synchronized (floatCells) {
            if (floatCells.isEmpty()) {
                return;
            }
            // The queue is copied and cleared under the lock, so each queued cell is started once,
            // and start runs after the lock is released.
            tempFloatCells = new ArrayList<>(floatCells);
            floatCells.clear();
        }
        for (TelmeLia telmeLia : tempFloatCells) {
            telmeLia.start();
        }
    }
}
