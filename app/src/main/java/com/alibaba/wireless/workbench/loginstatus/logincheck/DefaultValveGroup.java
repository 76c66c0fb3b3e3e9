/*
 * Defines the "backup" group of the "AB_"/"1866" valve. Its needOpen answers false, so
 * LoginStatusUtil.isopen reports the check as closed whenever Valve resolves to this group. Each
 * method returns its fixed value unless the static ISurgeon hook supports that method's key; in
 * that case the hook's dispatched result is returned instead.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Fallback group ("backup") of the AB_/1866 valve; keeps the check closed.
 */
public class DefaultValveGroup extends ValveGroup {

    /**
     * Static hook that every method consults. Keys "1" to "4" map to needOpen, getComponent,
     * getModule and getGroupId in that order.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean needOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return false;
    }

    @Override
    public String getComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public String getModule() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "1866";
    }

    @Override
    public String getGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return "backup";
    }
}
