/*
 * Serves configuration groups from the OrangeConfig client and keeps a per-instance cache of
 * groups that have sent at least one update. The first read of a group goes through
 * registerUpdate, which attaches one update listener per group name; that listener fills mConfigs,
 * and later reads of the group are served from the cache rather than from OrangeConfig. Until the
 * first update arrives, every read falls through to OrangeConfig. Caller listeners are tracked
 * separately, keyed by group and then by caller listener, so they can be replaced or removed.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigProxy implements IConfigProxy {

    /**
     * Group name to its latest config map. It is written only by the listeners that registerUpdate
     * creates, so a group appears here only after OrangeConfig has sent it an update.
     */
    private Map<String, Map<String, String>> mConfigs = new ConcurrentHashMap<>();
    /**
     * Group names that already have a cache-filling listener. Writes happen inside the class lock
     * in registerUpdate.
     */
    private volatile Map<String, OConfigListener> mConfigListeners = new HashMap<>();
    /**
     * For each group, each caller's ConfigListener mapped to the OConfigListener that wraps it, so
     * the exact wrapper can later be passed to OrangeConfig's unregisterListener.
     */
    private volatile Map<String, Map<ConfigListener, OConfigListener>> mInitiateConfigListeners = new HashMap<>();

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public Map<String, String> getConfigsByGroup(String groupName) {
        try {
            if (TextUtils.isEmpty(groupName)) {
                return null;
            }
            Map<String, String> configMap = null;
            if (mConfigs.containsKey(groupName)) {
                configMap = mConfigs.get(groupName);
            } else {
                registerUpdate(groupName);
                if (OrangeConfig.getInstance().getConfigs(groupName) != null) {
                    configMap = OrangeConfig.getInstance().getConfigs(groupName);
                }
            }
            // An empty group name returns null, but an unknown group returns an empty map. A
            // thrown error also ends in a new empty map.
            if (configMap == null) {
                configMap = new HashMap<>();
            }
            // The two defaults are added only when the key is absent. They are written into the
            // map being returned, which for a cached group is the map held in mConfigs.
            if (TextUtils.equals(groupName, "group_windmill_common")) {
                if (!configMap.containsKey("footprint_enable")) {
                    configMap.put("footprint_enable", "true");
                }
                if (!configMap.containsKey("favor_enable")) {
                    configMap.put("favor_enable", "true");
                }
            }
            return configMap;
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + groupName, throwable);
        }
        return new HashMap<>();
    }

    @Override
    public String getConfigsByGroupAndName(String groupName, String configName, String defaultValue) {
        try {
            // Empty arguments return "" rather than defaultValue.
            if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(configName)) {
                return "";
            }
            String configContent = "";
            if (mConfigs.containsKey(groupName)) {
                Map<String, String> configMap = mConfigs.get(groupName);
                // A cached group that lacks the name yields defaultValue. An uncached group passes
                // defaultValue on to OrangeConfig instead.
                if (configMap.containsKey(configName)) {
                    configContent = configMap.get(configName);
                } else {
                    configContent = defaultValue;
                }
            } else {
                registerUpdate(groupName);
                configContent = OrangeConfig.getInstance().getConfig(groupName, configName, defaultValue);
            }
            return configContent;
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroupAndName error:" + configName, throwable);
        }
        return "";
    }

    @Override
    public String getCustomConfigsByGroup(String groupName) {
        try {
            if (TextUtils.isEmpty(groupName)) {
                return null;
            }
            return OrangeConfig.getInstance().getCustomConfig(groupName, null);
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + groupName, throwable);
        }
        return null;
    }

    @Override
    public void registerListener(final String key, final ConfigListener configListener) {
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                // The callback ignores other groups and re-reads the whole group from OrangeConfig
                // rather than forwarding the configs argument it receives.
                if (group.equals(key)) {
                    Map<String, String> value = OrangeConfig.getInstance().getConfigs(key);
                    if (configListener != null) {
                        configListener.onConfigUpdate(value);
                    }
                }
            }
        };
        Map<ConfigListener, OConfigListener> listeners = mInitiateConfigListeners.get(key);
        if (listeners == null) {
            listeners = new HashMap<>();
            mInitiateConfigListeners.put(key, listeners);
        }
        // Registering the same ConfigListener twice for one key replaces its wrapper. The old
        // wrapper is unregistered first, so that caller still has a single active OrangeConfig
        // listener.
        OConfigListener previous = listeners.put(configListener, listener);
        if (previous != null) {
            OrangeConfig.getInstance().unregisterListener(new String[]{key}, previous);
        }
        OrangeConfig.getInstance().registerListener(new String[]{key}, listener, true);
    }

    @Override
    public void unregisterListener(String key, ConfigListener listener) {
        Map<ConfigListener, OConfigListener> listeners = mInitiateConfigListeners.get(key);
        // When nothing was registered for this pair, null is what gets passed to OrangeConfig.
        OConfigListener configListener = listeners != null ? listeners.remove(listener) : null;
        OrangeConfig.getInstance().unregisterListener(new String[]{key}, configListener);
    }

    private void registerUpdate(final String groupName) {
        // Double-checked guard: the unlocked check skips the class-wide lock once a group is
        // known. The second check, inside the lock, stops two threads from both registering a
        // listener for the same group.
        if (!mConfigListeners.containsKey(groupName)) {
            synchronized (ConfigProxy.class) {
                if (!mConfigListeners.containsKey(groupName)) {
                    OConfigListener configListener = new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String group, Map<String, String> configs) {
                            Map<String, String> value = OrangeConfig.getInstance().getConfigs(group);
                            // A null read leaves any earlier cached map in place.
                            if (value != null) {
                                mConfigs.put(group, value);
                            }
                        }
                    };
                    mConfigListeners.put(groupName, configListener);
                    OrangeConfig.getInstance().registerListener(new String[]{groupName}, configListener, true);
                }
            }
        }
    }
}
