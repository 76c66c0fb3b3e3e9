/*
 * Group "208242" for model "4743". It behaves like the backup group: the switch is off unless its
 * variation is true, and the allow list defaults to "[]".
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class KmmQualitySystemOldGroup extends AbstractGroupD implements IKmmQualitySystemGroup {
    static {
        Dog.watch(49, "com.alibaba.wireless:divine_util");
    }

    public KmmQualitySystemOldGroup() {
        super("208242", "AB_", "4743");
    }

    @Override
    public boolean isAccessQualitySystem() {
        // If the variation is missing, the result is false. If it is present, its value decides,
        // with false as the fallback.
        return mVariationSet.contains("isAccessQualitySystem")
                && mVariationSet.getVariation("isAccessQualitySystem").getValueAsBoolean(false);
    }

    @Override
    public String getModuleAllowList() {
        return mVariationSet.contains("moduleAllowList")
                ? mVariationSet.getVariation("moduleAllowList").getValueAsString("[]") : "[]";
    }
}
