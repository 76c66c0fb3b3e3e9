/*
 * Runnable that writes the shared static flag ImageServiceSupportByPhenix.sImageAnimEnable from a
 * device check, unless a surgeon hook handles the call instead.
 */
package com.alibaba.wireless.image.phenix.support;

import com.ali.alihadeviceevaluator.e;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class AnimEnableTask implements Runnable {
    private static transient ISurgeon $surgeonFlag = null;

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // True only when e.a() returns 1 or less.
        ImageServiceSupportByPhenix.sImageAnimEnable = e.a() <= 1;
    }
}
