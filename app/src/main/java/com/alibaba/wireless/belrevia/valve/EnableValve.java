/*
 * Counterpart to DisableValve, using the same base-class arguments except the group key "275270".
 * Its enable returns true unless the ISurgeon dispatcher handles the call.
 */
package com.alibaba.wireless.belrevia.valve;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroupD;

public class EnableValve extends AbstractGroupD implements IDogEnable{
    private static transient ISurgeon $surgeonFlag;

    public EnableValve() {
        super("275270", "AB_", "336");
    }

    @Override
    public boolean enable() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        return true;
    }
}
