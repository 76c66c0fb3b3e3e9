/*
 * Wraps one int set at construction. getValue returns that int, unless the ISurgeon in
 * $surgeonFlag supports key "1"; in that case it returns the dispatch result, unboxed to an int.
 */
package valdenor.registry;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class IntHolder<T> {
    private static transient ISurgeon $surgeonFlag;

    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        } else {
            return this.value;
        }
    }
}
