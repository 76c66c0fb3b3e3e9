/*
 * Receives tick and finish events from a NewDYMDCountDownView. When the hook does not support a
 * method's key, each callback does nothing; when it does, the callback forwards its arguments to
 * the hook.
 */
package com.alibaba.wireless.newdetailv3.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.countdown.NewDYMDCountDownView;

public final class CountDownCallback implements NewDYMDCountDownView.CountDownListener {
    private static transient ISurgeon $surgeonFlag;

    public CountDownCallback() {
    }

    @Override
    public final void onCountDownProcess(long current, long total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, current, total});
        }
    }

    @Override
    public final void onFinish() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" is the finish event's hook key. It is separate from key "2", which the tick
        // uses.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
