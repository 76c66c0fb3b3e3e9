/*
 * Group "208243" for model "4743". Here the switch is on by default, and the allow list defaults
 * to "[]".
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class KmmQualitySystemNewGroup extends AbstractGroupD implements IKmmQualitySystemGroup {
    static {
        Dog.watch(49, "com.alibaba.wireless:divine_util");
    }

    public KmmQualitySystemNewGroup() {
        super("208243", "AB_", "4743");
    }

    @Override
    public boolean isAccessQualitySystem() {
        // If the variation is missing, the result is true. If it is present, its value decides,
        // with true as the fallback.
        return !mVariationSet.contains("isAccessQualitySystem")
                || mVariationSet.getVariation("isAccessQualitySystem").getValueAsBoolean(true);
    }

    @Override
    public String getModuleAllowList() {
        return mVariationSet.contains("moduleAllowList")
                ? mVariationSet.getVariation("moduleAllowList").getValueAsString("[]") : "[]";
    }

}
