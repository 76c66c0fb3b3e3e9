/*
 * Base for the relation experiment variants, which all report component "AB_" and module "1620"
 * and differ only in group id; a subclass counts as new only when its id equals
 * NewRelationService's.
 */
package com.alibaba.wireless.im.init.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class IRelationTestAB implements IGroupD {
    @Override
    public void setVariation(VariationSet variationSet) {

    }

    public boolean isNew() {
        return "151588".equals(getGroupId()) ? true : false;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public abstract String getGroupId();

    @Override
    public String getModule() {
        return "1620";
    }
}
