/*
 * Immutable scroll message. The public constructor carries an offset with reset false. newReset
 * builds the offset-0, reset-true form through the private constructor, so callers cannot pair
 * reset with a nonzero offset.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FactoryListScrollEvent {
    private static transient ISurgeon $surgeonFlag;
    public final int offset;
    public final boolean reset;

    /**
     * Returns a new instance on each call. When the hook supports key "1", its result is returned
     * instead.
     */
    public static FactoryListScrollEvent newReset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FactoryListScrollEvent) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new FactoryListScrollEvent(0, true);
    }

    public FactoryListScrollEvent(int offset) {
        this(offset, false);
    }

    private FactoryListScrollEvent(int offset, boolean reset) {
        this.offset = offset;
        this.reset = reset;
    }
}
