/*
 * Mutable boolean flag that starts as true. The getter and setter read and write the field unless
 * the static ISurgeon handles code "1" or "2", in which case the call is forwarded to it instead.
 */
package state.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class EnabledState {
    private static transient ISurgeon $surgeonFlag;
    public boolean enabled = true;

    public final boolean getEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
