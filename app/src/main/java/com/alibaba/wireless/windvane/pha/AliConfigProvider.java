package com.alibaba.wireless.windvane.pha;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IConfigProvider;

/**
 * The PHA settings the app hands to PHASDK (PhaInitializer): read from the app's PHA Orange
 * namespace, the one the tab container config reads its "__..." switches from. Switch keys without
 * a remote value keep the caller's default. A feature is open unless the namespace turns it off.
 */
public class AliConfigProvider implements IConfigProvider {

    private static final String NAMESPACE = "pha_tab_config";

    @Override
    public boolean enableManifestPreset() {
        return getBooleanConfig("enableManifestPreset", false);
    }

    @Override
    public boolean enableStorage() {
        return getBooleanConfig("enableStorage", true);
    }

    @Override
    public String getConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        String value = getConfig(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    @Override
    public boolean isFeatureOpened(Context context, String feature) {
        return !TextUtils.isEmpty(feature) && getBooleanConfig(feature, true);
    }
}
