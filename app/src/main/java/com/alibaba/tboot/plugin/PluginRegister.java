/*
 * Singleton registry that maps plugin names to factories; getPlugin asks the matching factory for
 * a plugin on every lookup.
 */
package com.alibaba.tboot.plugin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件注册中心
 */
public final class PluginRegister implements IPluginRegister {

    private static volatile PluginRegister sInstance;

    private Map<String, IPluginFactory> pluginFactoryMap = new HashMap<>();

    private PluginRegister() {

    }

    /**
     * Double-checked locking on the class, together with the volatile field, creates the instance
     * once.
     */
    public static PluginRegister getInstance() {
        if (sInstance == null) {
            synchronized (PluginRegister.class) {
                if (sInstance == null) {
                    sInstance = new PluginRegister();
                }
            }
        }
        return sInstance;
    }

    /**
     * 将插件注册
     *
     * @param pluginName
     * @param pluginFactory
     */
    @Override
    public void registerPlugin(String pluginName, IPluginFactory pluginFactory) {
        // Empty names and null factories are ignored without any error.
        if (!TextUtils.isEmpty(pluginName) && pluginFactory != null) {
            // Registering a name that already exists replaces its factory.
            pluginFactoryMap.put(pluginName, pluginFactory);
        }
    }

    /**
     * 取出对应name的Plugin
     *
     * @param name
     * @return
     */
    @Override
    public IPlugin getPlugin(String name) {
        // Returns null for an empty or unknown name; otherwise whatever the factory returns.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        IPluginFactory pluginFactory = pluginFactoryMap.get(name);
        if (pluginFactory == null) {
            return null;
        }
        return pluginFactory.getPlugin();
    }
}
