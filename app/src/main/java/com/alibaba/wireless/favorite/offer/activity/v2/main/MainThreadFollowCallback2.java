/*
 * Wraps another follow callback so that its success and failure calls happen on the main thread.
 * Each method posts a Runnable to the main handler, and that Runnable later forwards the call,
 * with the same error text, to the wrapped callback. The caller returns right away, so the wrapped
 * callback runs after the main thread's current work, not inside the caller's call.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public final class MainThreadFollowCallback2 implements FavoriteModel.OnFollowCallback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Called from the posted Runnables, so a null value fails later on the main thread rather than
     * in the caller.
     */
    public final FavoriteModel.OnFollowCallback callback;

    public MainThreadFollowCallback2(FavoriteModel.OnFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFaild(final String error) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "2", the call is handed to it and nothing is posted.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, error});
        } else {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(runSurgeon, "1")) {
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        // error is captured as final, so the posted task reports the same text.
                        MainThreadFollowCallback2.this.callback.onFaild(error);
                    }
                }
            });
        }
    }

    @Override
    public final void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(runSurgeon, "1")) {
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        MainThreadFollowCallback2.this.callback.onSuccess();
                    }
                }
            });
        }
    }
}
