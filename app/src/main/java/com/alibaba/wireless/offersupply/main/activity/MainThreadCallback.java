/*
 * Decorates another OnFollowCallback. Each onSuccess or onFaild returns as soon as it has posted a
 * Runnable to Handler_.getHandler(), and the wrapped callback runs later when that handler
 * processes the message. DeleteForwardTask is given this wrapper, so its results leave the worker
 * thread.
 */
package com.alibaba.wireless.offersupply.main.activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

/**
 * Wraps a callback so that its results are posted through the shared handler.
 */
public final class MainThreadCallback implements ForwardModel.OnFollowCallback {
    private static transient ISurgeon $surgeonFlag;

    public final ForwardModel.OnFollowCallback callback;

    public MainThreadCallback(ForwardModel.OnFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Handler_.getHandler().post(new Runnable() {
            // Each anonymous Runnable declares its own hook field, so its key "1" is separate from
            // the outer class's keys.
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onFaild(String errorResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, errorResult});
            return;
        }
        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // errorResult is captured by the Runnable and delivered unchanged, including null.
                callback.onFaild(errorResult);
            }
        });
    }
}
