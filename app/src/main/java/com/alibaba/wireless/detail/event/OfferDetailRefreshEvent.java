/*
 * Wraps one Context that the constructor sets and only getContext exposes. That getter first
 * checks whether the static $surgeonFlag hook supports entry "1". If it does, the Context from the
 * hook dispatch is returned instead of the stored one.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OfferDetailRefreshEvent {
    private static transient ISurgeon $surgeonFlag;

    private Context mContext;

    public OfferDetailRefreshEvent(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mContext;
    }
}
