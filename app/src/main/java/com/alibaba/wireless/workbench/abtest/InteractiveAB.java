/*
 * Provides the shared base for A/B groups: the component and module names are fixed, and
 * setVariation turns the experiment's "android" variation into the workbenchNew flag. Subclasses
 * only supply a group id. Each method first checks the static surgeon flag for its own key and, if
 * that key is supported, returns what surgeon$dispatch gives instead of running its body.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class InteractiveAB implements IGroupD {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays false until setVariation gets a non-null set whose android value is 1.
     */
    public boolean workbenchNew = false;

    @Override
    public void setVariation(VariationSet variationSet) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, variationSet});
        } else if (variationSet != null) {
            boolean enabled = true;
            // Any int other than 1, such as 0 or 2, makes the flag false; 1 is the fallback passed
            // to getValueAsInt.
            if (variationSet.getVariation("android").getValueAsInt(1) != 1) {
                enabled = false;
            }
            this.workbenchNew = enabled;
        }
    }

    @Override
    public String getComponent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public String getModule() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "3591";
    }
}
