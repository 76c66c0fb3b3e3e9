/*
 * Supplies an int that is 0 unless InstrumentAPI reports an ISurgeon patch for id "1"; in that
 * case, the dispatched Integer is returned.
 */
package app.state;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class StateProvider {
    // Surgeon 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    public final int getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return 0;
    }
}
