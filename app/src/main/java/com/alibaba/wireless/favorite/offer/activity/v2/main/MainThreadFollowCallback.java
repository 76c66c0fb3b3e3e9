/*
 * Wraps an OnFollowCallback so that both results are posted to the main handler from Handler_ and
 * reach the wrapped callback there, whatever thread reported them. FavoriteModel's addFavorite and
 * cancelFavorites wrap the caller's callback in it.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public final class MainThreadFollowCallback implements FavoriteModel.OnFollowCallback {
    /**
     * Instrumentation hook; when it accepts a method's id, that method's body is replaced by
     * surgeon$dispatch and nothing is posted.
     */
    private static transient ISurgeon $surgeonFlag;
    public final FavoriteModel.OnFollowCallback callback;

    @Override
    public final void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // The call returns right after posting, so the wrapped onSuccess runs later on the
            // main thread, after any work already queued there.
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public final void onFaild(final String error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, error});
        } else {
            // The posted Runnable captures error and passes it on unchanged, null or empty text
            // included.
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        callback.onFaild(error);
                    }
                }
            });
        }
    }

    public MainThreadFollowCallback(FavoriteModel.OnFollowCallback callback) {
        super();
        this.callback = callback;
    }
}
