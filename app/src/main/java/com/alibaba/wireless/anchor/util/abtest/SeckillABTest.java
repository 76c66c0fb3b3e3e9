/*
 * Base class for the seckill experiment groups. It stores the VariationSet passed to setVariation
 * and reports component "AB_" and module "3111" for IGroupD. Subclasses supply only the group id,
 * and isNew is true only when that id is 182705.
 */
package com.alibaba.wireless.anchor.util.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.IGroupD;

public abstract class SeckillABTest implements IGroupD {

    /**
     * Null until setVariation is called.
     */
    public VariationSet data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(178, "com.alibaba.wireless:alibaba_valve");
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        data = variationSet;
    }

    public boolean isNew() {
        if ("182705".equals(getGroupId())) {
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "3111";
    }

    @Override
    public abstract String getGroupId();
}
