/*
 * Defines the open experiment group. A present isOpen variation is read with true as the fallback,
 * and an absent one gives false.
 */
package com.alibaba.wireless.shop.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class OpenGroup extends AbstractGroupD implements ISwitchGroup {
    public OpenGroup() {
        super("262296", "AB_", "2121");
    }

    @Override
    public boolean isOpen() {
        if(mVariationSet.contains("isOpen")){
            return mVariationSet.getVariation("isOpen").getValueAsBoolean(true);
        }
        return false;
    }
}
