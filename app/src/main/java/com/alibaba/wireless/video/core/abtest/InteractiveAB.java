/*
 * Base for experiment groups that switch short video and live on or off; subclasses supply only
 * their group ID. setVariation overwrites both flags from the "shortVideo" and "live" variables,
 * and a null set leaves them at their default of true.
 */
package com.alibaba.wireless.video.core.abtest;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

/**
 * 此AB需求为控制 是否开启短视频和直播。
 */
public abstract class InteractiveAB implements IGroupD {
    public boolean shortVideoOpen = true;
    public boolean liveOpen = true;

    public abstract String getGroupId();

    @Override
    public String getModule() {
        return TestABConstant.MODULE_NAME;
    }

    @Override
    public String getComponent() {
        return TestABConstant.COMPONENT_NAME;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        if(variationSet != null) {
            Variation varShort = variationSet.getVariation("shortVideo");
            // Only exactly 1 keeps the feature open; 0 or 2 turn it off.
            shortVideoOpen = varShort.getValueAsInt(1) == 1;
            Variation varLive = variationSet.getVariation("live");
            liveOpen = varLive.getValueAsInt(1) == 1;
        }

    }
}
