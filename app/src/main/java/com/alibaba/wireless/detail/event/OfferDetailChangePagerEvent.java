/*
 * Carries a Context and an integer target, both fixed in the constructor and read back only
 * through getters. Each getter first offers the call to the static $surgeonFlag hook under its own
 * entry number ("1" for the target, "2" for the context). When the hook supports that entry, its
 * dispatched result is returned instead of the stored field.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OfferDetailChangePagerEvent {
    private static transient ISurgeon $surgeonFlag;

    private Context mContext;
    private int mTarget;

    public OfferDetailChangePagerEvent(Context context, int target) {
        this.mTarget = target;
        this.mContext = context;
    }

    public int getTarget() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mTarget;
    }

    public Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Context) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mContext;
    }
}
