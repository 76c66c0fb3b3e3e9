// Stand-in for the IM SDK interface CloudSettingService (com.alibaba.wukong.settings.CloudSettingService): the settings kept for the signed-in user on the IM server (by module and key), and the SDK's own settings by WKSettingType.
package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

import java.util.List;

public interface CloudSettingService {
    /** The SDK's own settings: the user's language, and whether pushes are on. */
    enum WKSettingType { LOCALE, XPN }

    void updateString(String moduleName, String key, String value, CloudSetting.EffectScopeType effectType, Callback<CloudSetting> callback);

    void getString(String moduleName, String key, Callback<String> callback);

    void getSettings(String[] moduleNames, String[] keys, Callback<List<CloudSetting>> callback);

    void updateWKSetting(WKSettingType settingType, String value, Callback<Void> callback);

    void getWKSetting(WKSettingType settingType, Callback<String> callback);

    void addCloudSettingListener(CloudSettingListener listener);

    void removeCloudSettingListener(CloudSettingListener listener);
}
