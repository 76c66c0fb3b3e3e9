/*
 * Runs submitted tasks one at a time, in posting order, on a background thread of its own.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.Executor;

public class DefaultExecutor implements Executor {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;
    private final Handler mHandler;
    /**
     * Each instance starts a new HandlerThread and binds the Handler to its looper, so posted work
     * never runs on the caller's thread.
     */
    public DefaultExecutor(){
        HandlerThread ht = new HandlerThread("PoseidonDefaultExecutor");
        ht.start();
        mHandler = new Handler(ht.getLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, runnable});
            return;
        }
        mHandler.post(runnable);
    }
}
