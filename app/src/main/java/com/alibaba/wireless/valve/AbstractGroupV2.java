/*
 * Identifies an experiment group by module, component and a key/value feature, and reads typed
 * variation values from the VariationSet last passed to setVariation. The constructor overloads
 * differ only in the type of the feature value, which is boxed into mGroupValue and later joined
 * into the group ID. Each getValueAs method falls back to the caller's default when no set has
 * arrived yet or the set lacks the key, so callers can read values before setVariation runs.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

/**
 * 抽象的组件实现
 * 作为AbstractGroupD的升级版。抽象出实验特征（mGroupKey和mGroupValue)，用来直接关联实验
 */
public abstract class AbstractGroupV2 implements IGroup {
    protected String mComponent;
    protected String mModule;
    protected String mGroupKey;//实验特征的key
    protected Object mGroupValue;//实验特征的value
    protected VariationSet mVariationSet;

    /**
     * Each concrete group must define this flag; nothing in this class reads it.
     */
    protected abstract boolean isBackup();

    public AbstractGroupV2(String component, String module, String groupKey, String groupValue ) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    /**
     * Primitive values are autoboxed, so an int 2 is stored as an Integer and appears as "2" in
     * the group ID.
     */
    public AbstractGroupV2(String component, String module, String groupKey, int groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    public AbstractGroupV2(String component, String module, String groupKey, long groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    public AbstractGroupV2(String component, String module, String groupKey, short groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    /**
     * A double keeps its decimal part in the ID, so 2.0 yields an ID ending in "_2.0" rather than
     * "_2", which differs from the ID of an int-based group with the same number.
     */
    public AbstractGroupV2(String component, String module, String groupKey, double groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    public AbstractGroupV2(String component, String module, String groupKey, float groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    public AbstractGroupV2(String component, String module, String groupKey, boolean groupValue) {
        this.mComponent = component;
        this.mModule = module;
        this.mGroupKey = groupKey;
        this.mGroupValue = groupValue;
    }

    public VariationSetChangeListener onVariationChange;
    @Override
    public String getGroupId() {
        // Joins the parts with underscores through string conversion, so module "home", component
        // "banner", key "style" and value 2 give "home_banner_style_2"; a null part appears as the
        // text "null".
        return mModule + "_" + mComponent + "_" + mGroupKey + "_" + mGroupValue;
    }

    /**
     * 实验特征的key
     *
     * @return String
     */
    public String getGroupKey() {
        return mGroupKey;
    }

    public Object getGroupValue() {
        return mGroupValue;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        // Keeps the previous set so the listener receives both; the first call passes null as the
        // old set.
        VariationSet oldVariationSet = this.mVariationSet;
        this.mVariationSet = variationSet;
        if (null != onVariationChange) {
            onVariationChange.onVariationChange(oldVariationSet, variationSet);
        }
    }

    public VariationSet getVariationSet() {
        return mVariationSet;
    }

    public int getValueAsInt(String key, int defaultValue) {
        // The variation is looked up twice, once to test it for null and once to read it; if no
        // set has been received or the key is absent, the default is returned unchanged.
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsInt(defaultValue);
        }
        return defaultValue;
    }

    public long getValueAsLong(String key, long defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsLong(defaultValue);
        }
        return defaultValue;
    }


    public short getValueAsShort(String key, short defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsShort(defaultValue);
        }
        return defaultValue;
    }


    public double getValueAsDouble(String key, double defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsDouble(defaultValue);
        }
        return defaultValue;
    }


    public float getValueAsFloat(String key, float defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsFloat(defaultValue);
        }
        return defaultValue;
    }


    public String getValueAsString(String key, String defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsString(defaultValue);
        }
        return defaultValue;
    }


    public boolean getValueAsBoolean(String key, boolean defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValueAsBoolean(defaultValue);
        }
        return defaultValue;
    }


    /**
     * Uses the same fallback as the typed readers, returning the raw value from the variation, or
     * defaultValue when the set or the key is missing.
     */
    public Object getValue(String key, Object defaultValue) {
        if (mVariationSet != null && null !=mVariationSet.getVariation(key)) {
            return mVariationSet.getVariation(key).getValue(defaultValue);
        }
        return defaultValue;
    }

}
