/*
 * Runnable that, when run, switches a MarqueeTimerContainer to a 3000 ms tick interval; the widget
 * node posts it 500 ms after each non-empty render.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DelayedIntervalSetter implements Runnable {

    private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
    public final MarqueeTimerContainer container;

    public DelayedIntervalSetter(MarqueeTimerContainer marqueeTimerContainer) {
        this.container = marqueeTimerContainer;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            // setTimeInterval also resets to row 0 and ticks immediately.
            this.container.setTimeInterval(3000);
        }
    }
}
