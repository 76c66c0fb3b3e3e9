/*
 * Defines the closed experiment group. Its switch is on only when the variation set has isOpen,
 * read with false as the fallback.
 */
package com.alibaba.wireless.shop.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class CloseGroup extends AbstractGroupD implements ISwitchGroup{
    public CloseGroup() {
        super("262295", "AB_", "2121");
    }

    @Override
    public boolean isOpen() {
        if(mVariationSet.contains("isOpen")){
            return mVariationSet.getVariation("isOpen").getValueAsBoolean(false);
        }
        return false;
    }
}
