/*
 * Base class for notch detectors. The final hasNotch wraps the subclass probe hasNotchInternal
 * with a per-instance memo, so subclasses only supply the raw check. A subclass can override
 * useCache to turn the memo off.
 */
package com.alibaba.wireless.common.notch;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class INotchDetector {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until the first probe. It is boxed so that null can mean "not yet computed".
     */
    private Boolean mHasNotch;

    /**
     * With caching on, the first call stores the probe result and later calls return it without
     * probing again. With caching off, each call probes again and overwrites the stored value.
     */
    public final boolean hasNotch(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        if (useCache()) {
            if (mHasNotch != null) {
                return mHasNotch;
            }
        }
        mHasNotch = hasNotchInternal(context);
        return mHasNotch;
    }

    protected abstract boolean hasNotchInternal(Context context);

    /**
     * 是否使用缓存结果，默认true
     */
    protected boolean useCache(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return true;
    }
}
