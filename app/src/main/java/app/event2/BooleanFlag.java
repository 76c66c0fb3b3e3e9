/*
 * A mutable boolean flag read through isEnabled; that read can be taken over by hook id "1".
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BooleanFlag {
    private static transient ISurgeon $surgeonFlag;

    /**
     * This true initialiser is always overwritten, because the only constructor assigns the given
     * value.
     */
    public boolean enabled = true;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return enabled;
    }
}
