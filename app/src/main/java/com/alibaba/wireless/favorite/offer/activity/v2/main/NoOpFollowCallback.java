/*
 * Callback that ignores both outcomes. Each method does nothing beyond handing the call to the
 * surgeon hook when that hook supports it, so results passed here are dropped.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class NoOpFollowCallback implements FavoriteModel.OnFollowCallback {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onFaild(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, message});
        }
    }

    @Override
    public final void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
