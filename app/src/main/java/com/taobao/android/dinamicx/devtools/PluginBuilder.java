/*
 * Collects named plugins into one HashMap through chained provide calls. A repeated name replaces
 * the earlier plugin, and done returns the live map itself.
 */
package com.taobao.android.dinamicx.devtools;

import java.util.HashMap;
import java.util.Map;

/**
 * Template Plugin Builder
 */
public class PluginBuilder<T> {

    private final HashMap<String, T> mPlugins;

    PluginBuilder() {
        mPlugins = new HashMap<>(8);
    }

    public PluginBuilder<T> provide(String name, T plugin) {
        mPlugins.put(name, plugin);
        return this;
    }

    /**
     * 完成构建
     */
    public Map<String, T> done() {
        return mPlugins;
    }
}
