/*
 * Registers a single Choreographer frame callback per process, carrying the start time and the
 * runnable.
 */
package com.alibaba.wireless.init.idle;

import android.view.Choreographer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import idle.IdleFrameCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdleChecker {
    private static final AtomicBoolean sSetup = new AtomicBoolean(false);
    private static transient ISurgeon $surgeonFlag;

    public static void setup(final Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{runnable});
        } else if (sSetup.compareAndSet(false, true)) {
            Choreographer.getInstance().postFrameCallback(new IdleFrameCallback(System.nanoTime(), runnable));
        }
    }
}
