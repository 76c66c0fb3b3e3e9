/*
 * Event that carries one RedDot to its receivers; the getter returns the instance given to the
 * constructor, unless the surgeon flag supports id "1", in which case the dispatched result is
 * returned.
 */
package com.alibaba.wireless.v5.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.RedDot;

public class WWRedDotUpdateEvent {
    private static transient ISurgeon $surgeonFlag;
    private RedDot redDot;

    public WWRedDotUpdateEvent(RedDot redDot) {
        this.redDot = redDot;
    }

    public RedDot getRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RedDot) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return redDot;
    }
}
