/*
 * Experiment group for the home bar switch that reads a boolean isOpen variation, passing false as
 * the default. It reports closed when the variation set has no isOpen entry.
 */
package com.alibaba.wireless.launch.home.bar.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class CloseGroup extends AbstractGroupD implements ISwitchGroup {
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public CloseGroup() {
        super("291329", "AB_", "202201271501_2");
    }

    @Override
    public boolean isOpen() {
        boolean returnValue = false;
        if (mVariationSet.contains("isOpen")) {
            returnValue = mVariationSet.getVariation("isOpen").getValueAsBoolean(false);
        }
        return returnValue;
    }
}
