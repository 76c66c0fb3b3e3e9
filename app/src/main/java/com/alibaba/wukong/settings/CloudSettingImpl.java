/*
 * Plain CloudSetting value whose fields are set directly, either by fromModel from a decoded
 * CloudSettingModel or by code in the same package.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

public class CloudSettingImpl implements CloudSetting {

    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3607572732006764845L;
    protected String mModuleName;
    protected String mKey;
    protected String mValue;
    protected EffectScopeType mEffectScope;
    protected long mVersion;

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public EffectScopeType getEffectScope() {
        return mEffectScope;
    }

    public static CloudSettingImpl fromModel(CloudSettingModel model) {
        if (model == null) {
            return null;
        }

        CloudSettingImpl impl = new CloudSettingImpl();

        impl.mModuleName = model.moduleName;
        impl.mKey = model.key;
        impl.mValue = model.settingValue;
        // A missing scope becomes UNKNOWN; a present code is mapped by fromValue, so 2 gives
        // SERVER and an unmatched code also gives UNKNOWN.
        impl.mEffectScope =
                model.effectScope == null ? EffectScopeType.UNKNOWN : EffectScopeType.fromValue(
                        model.effectScope);
        return impl;
    }
}
