/*
 * Defines group "165861" of the "AB_"/"1866" valve. Its needOpen answers false, so it behaves like
 * DefaultValveGroup apart from its group id. Each getter returns a fixed value unless the static
 * ISurgeon hook supports its key, in which case the hook's dispatched result is returned.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NotNeedValveGroup extends ValveGroup {

    private static transient  ISurgeon $surgeonFlag;

    @Override
    public boolean needOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is unboxed, so the hook must return a non-null Boolean for key
            // "1".
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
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
        return "165861";
    }
}
