/*
 * A/B switch group "260018" that reads an "isOpen" variation as a boolean with true as its
 * fallback; with no such variation it reports closed.
 */
package com.alibaba.wireless.zenlarex.net.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class OpenGroup extends AbstractGroupD implements ISwitchGroup {

    static {
        Dog.watch(89, "com.alibaba.wireless:divine_zenlarex");
    }

    public OpenGroup() {
        super("260018", "AB_", "7179");
    }

    @Override
    public boolean isOpen() {
        if (mVariationSet.contains("isOpen"))
            return mVariationSet.getVariation("isOpen").getValueAsBoolean(true);
        return false;
    }

}
