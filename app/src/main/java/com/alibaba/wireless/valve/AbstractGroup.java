/*
 * Stores a group ID and the group's current VariationSet, and tells an optional listener each time
 * setVariation replaces that set. No constructor assigns mGroupId, so subclasses must set it or
 * getGroupId returns null.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

/**
 * 抽象的组件实现
 * @deprecated 请使用AbstractGroupV2
 */
@Deprecated
public abstract class AbstractGroup implements IGroup {
    protected String mGroupId;
    protected VariationSet mVariationSet;

    public VariationSetChangeListener onVariationChange;

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        VariationSet oldVariationSet = this.mVariationSet;
        this.mVariationSet = variationSet;
        if (null !=onVariationChange){
            onVariationChange.onVariationChange(oldVariationSet,variationSet);
        }
    }

    public VariationSet getVariationSet() {
        return mVariationSet;
    }
}
