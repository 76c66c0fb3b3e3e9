/*
 * An immutable boolean holder. getValue returns the field unless hook id "1" is accepted, in which
 * case the dispatched Boolean is returned.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BoolValue {
    private static transient ISurgeon $surgeonFlag;

    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return value;
    }
}
