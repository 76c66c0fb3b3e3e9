/*
 * Shared base for the start-live experiment groups: it fixes the module and component keys that
 * every subclass reports to Valve, and turns the variation set it is given into the forceNew flag,
 * while each subclass supplies only its group id.
 */
package com.alibaba.wireless.anchor.createlive.abtest;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.IGroupD;

public abstract class ISessionAB implements IGroupD {

    /**
     * Read by the manager right after lookup; it stays false until a variation set arrives.
     */
    public boolean forceNew = false;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(178, "com.alibaba.wireless:alibaba_valve");
    }

    @Override
    public String getModule() {
        return StartLiveABConstant.MODULE_NAME;
    }

    @Override
    public String getComponent() {
        return StartLiveABConstant.COMPONENT_NAME;
    }

    @Override
    public abstract String getGroupId();

    @Override
    public void setVariation(VariationSet variationSet) {
        if (null == variationSet) {
            return;
        }
        // Only an integer 1 under the "value" key sets forceNew; any other number or a missing
        // variation resets it to false, while a null set keeps the previous value.
        Variation variation = variationSet.getVariation("value");
        if (null != variation) {
            forceNew = (1 == variation.getValueAsInt(0));
        } else {
            forceNew = false;
        }
    }
}
