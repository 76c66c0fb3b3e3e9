package com.alibaba.wireless.windvane.pha;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IConfigProvider;

/**
 * The PHA settings the app hands to PHASDK (PhaInitializer): read from the app's PHA Orange
 * namespace, the one the tab container config reads its "__..." switches from. Switch keys without
 * a remote value keep the caller's default. A feature can be closed on one device through the
 * "pha_features" preferences (feature name to false); it is open otherwise.
 */
public class AliConfigProvider implements IConfigProvider {

    private static final String NAMESPACE = "pha_tab_config";
    private static final String FEATURE_PREFS = "pha_features";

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
        if (context == null || TextUtils.isEmpty(feature)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(FEATURE_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(feature, true);
    }
}
