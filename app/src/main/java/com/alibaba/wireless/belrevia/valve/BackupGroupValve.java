/*
 * Defines an AbstractGroupD group named "backup" with the same other constructor arguments as the
 * valve classes beside it. Its enable returns false unless the ISurgeon dispatcher takes over the
 * call.
 */
package com.alibaba.wireless.belrevia.valve;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupGroupValve extends AbstractGroupD implements IDogEnable{
    private static transient ISurgeon $surgeonFlag;

    public BackupGroupValve() {
        super("backup", "AB_", "336");
    }

    @Override
    public boolean enable() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        return false;
    }
}
