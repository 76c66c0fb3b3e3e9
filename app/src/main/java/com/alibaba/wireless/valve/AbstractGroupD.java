/*
 * Holds the group ID, component and module given to the constructor, along with the current
 * VariationSet. setVariation replaces the set and then passes the previous and new sets to
 * onVariationChange when a listener is attached.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

/**
 * 抽象的组件实现
 * 
 * @deprecated 废弃。建议使用AbstractGroupV2。
 */
@Deprecated
public abstract class AbstractGroupD implements IGroupD {
    protected String mGroupId;
    protected String mComponent;
    protected String mModule;
    protected VariationSet mVariationSet;
    public AbstractGroupD(String groupId, String component, String module) {
        this.mGroupId = groupId;
        this.mComponent = component;
        this.mModule = module;
    }
    public VariationSetChangeListener onVariationChange;
    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public String getComponent() {
        return mComponent;
    }

    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        // The old set is captured before the swap so the listener can compare both; on the first
        // call the listener receives null as the old value.
        VariationSet oldVariationSet = this.mVariationSet;
        this.mVariationSet = variationSet;
        if (null != onVariationChange) {
            onVariationChange.onVariationChange(oldVariationSet, variationSet);
        }
    }
}
