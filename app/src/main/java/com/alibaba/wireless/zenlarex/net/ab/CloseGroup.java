/*
 * A/B switch group "260019" that is open only when an "isOpen" variation exists, read as a boolean
 * with false as fallback; with no such variation it stays closed.
 */
package com.alibaba.wireless.zenlarex.net.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class CloseGroup extends AbstractGroupD implements ISwitchGroup {

    static {
        Dog.watch(89, "com.alibaba.wireless:divine_zenlarex");
    }

    public CloseGroup() {
        super("260019", "AB_", "7179");
    }

    @Override
    public boolean isOpen() {
        if (mVariationSet.contains("isOpen")) {
            return mVariationSet.getVariation("isOpen").getValueAsBoolean(false);
        }
        return false;
    }

}
