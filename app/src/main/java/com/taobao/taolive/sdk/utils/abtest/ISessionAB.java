/*
 * Base class for the experiment groups put into Valve. It fixes the component and module names,
 * leaves the group id to subclasses, and turns the delivered VariationSet into the public upgraded
 * flag.
 */
package com.taobao.taolive.sdk.utils.abtest;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class ISessionAB implements IGroupD {

    /**
     * 当前种子下是否命中
     */
    public boolean upgraded = false;

    /**
     * 读取 "drawChild" 变量，值为 1 时视为命中。
     * @param variationSet
     */
    @Override
    public void setVariation(VariationSet variationSet) {
        if (null == variationSet) {
            return;
        }

        Variation variation = variationSet.getVariation("drawChild");
        if (null != variation) {
            // A value of 1 sets upgraded to true and any other value sets it to false. A null set
            // or a missing variation leaves the flag as it was.
            upgraded = (variation.getValueAsInt(1) == 1);
        }
    }

    @Override
    public String getComponent () {
        return LiveSDKABConstant.COMPONENT_NAME;
    }

    @Override
    public abstract String getGroupId();

    @Override
    public String getModule() {
        return LiveSDKABConstant.MODULE_NAME;
    }
}
