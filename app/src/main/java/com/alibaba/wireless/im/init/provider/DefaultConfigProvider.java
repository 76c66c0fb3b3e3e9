/*
 * Serves typed config values to the messaging kit, layering Orange remote config over a static
 * local table of per-namespace defaults, and forwards update listeners to Orange. Shared static
 * maps hold the local defaults, and each lookup consults them before asking Orange.
 */
package com.alibaba.wireless.im.init.provider;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class DefaultConfigProvider implements ConfigurableInfoProvider {
    /**
     * Maps each of the four namespaces to its own key-to-value map; at present only dispatchSwitch
     * under the data namespace has a local value.
     */
    public static Map<String, Map<String,String>> mNamespaceByKeyByValue = new HashMap<>();

    public static Map<String,String> mDataConfigs = new HashMap<>();
    public static Map<String,String> mContainerConfigs = new HashMap<>();
    public static Map<String,String> mBusinessConfigs = new HashMap<>();
    public static Map<String,String> mConfigCenterConfigs = new HashMap<>();
    static {
        mNamespaceByKeyByValue.put("mpm_data_switch",mDataConfigs);
        mNamespaceByKeyByValue.put("mpm_container_switch",mContainerConfigs);
        mNamespaceByKeyByValue.put("mpm_business_switch",mBusinessConfigs);
        mNamespaceByKeyByValue.put("mpm_configcenter_switch",mConfigCenterConfigs);

        mDataConfigs.put("dispatchSwitch", "10000");
    }

    @Override
    public <T> T getConfig(String key, String configName, T defaultValue) {
        // A local value for this namespace and key replaces the caller's default once ValueUtil
        // converts it to the default's type; if that conversion throws, the caller's default is
        // kept.
        if(mNamespaceByKeyByValue.get(key)!= null && mNamespaceByKeyByValue.get(key).get(configName)!= null) {
            try {
                defaultValue = ValueUtil.getValue(mNamespaceByKeyByValue.get(key).get(configName), defaultValue);
            }catch (Exception e) {
            }
        }
        // Orange receives the chosen default as a string, or null when it is null, and ValueUtil
        // turns its string answer back into T; so dispatchSwitch under the data namespace passes
        // "10000" rather than the caller's own default.
        return ValueUtil.getValue(OrangeConfig.getInstance().getConfig(key,configName,defaultValue == null?null: defaultValue.toString()), defaultValue);
    }

    @Override
    public void registerConfigUpdateListener(String namespace, ConfigurableInfoUpdateListener listener) {
        // A null listener or an empty namespace is ignored, and otherwise exactly one namespace is
        // registered with the listener's onConfigUpdate as the callback.
        if (listener != null && !TextUtils.isEmpty(namespace)) {
            OrangeConfig.getInstance().registerListener(new String[]{namespace}, listener::onConfigUpdate, true);
        }
    }
}
