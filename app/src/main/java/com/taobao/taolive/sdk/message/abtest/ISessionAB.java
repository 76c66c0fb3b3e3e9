/*
 * Base for the message experiment groups: it reports the component and module keys Valve files
 * every group under, and subclasses supply only the group id. When the experiment framework
 * delivers a VariationSet, setVariation turns the "value" variation into the public upgradeIM
 * flag, which MessageABManager copies once.
 */
package com.taobao.taolive.sdk.message.abtest;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

/**
 * @Title ISessionAB
 */
public abstract class ISessionAB implements IGroupD {
    public boolean upgradeIM = false;

    @Override
    public void setVariation(VariationSet variationSet) {

        if (null == variationSet) {

            return;

        }

        // 拿到实验分组
        Variation var = variationSet.getVariation("value");
        // 根据实验分组设置升级开关，无分组时不升级
        if (var != null) {

            // Only an integer value of exactly 1 turns the upgrade on; any other value leaves it
            // off.
            this.upgradeIM = var.getValueAsInt(0) == 1;

        } else {

            this.upgradeIM = false;
        }
    }

    @Override
    public String getModule() {
        return MessageABConstant.MODULE_NAME;
    }

    @Override
    public String getComponent() {
        return MessageABConstant.COMPONENT_NAME;
    }

    /**
     * 优化1 ab测试组，获取每个组的分组值
     */
    @Override
    public abstract String getGroupId();
}
