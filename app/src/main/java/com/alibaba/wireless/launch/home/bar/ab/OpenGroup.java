/*
 * Experiment group for the home bar switch that reads the isOpen variation, passing true as the
 * default. If the variation set has no isOpen entry, it still reports closed.
 */
package com.alibaba.wireless.launch.home.bar.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class OpenGroup extends AbstractGroupD implements ISwitchGroup {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public OpenGroup() {
        super("291330", "AB_", "202201271501_2");
    }

    @Override
    public boolean isOpen() {
        boolean returnValue = false;
        if (mVariationSet.contains("isOpen")) {
            returnValue = mVariationSet.getVariation("isOpen").getValueAsBoolean(true);
        }
        return returnValue;
    }
}
