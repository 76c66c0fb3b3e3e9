package com.alibaba.triver.inside.impl;

import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a config source with no stored configuration. Listener registration does nothing, group
 * lookups return a new empty map on each call, and single-value lookups return null.
 */
public class InsideConfigProxy implements IConfigProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void registerListener(String group, ConfigListener listener) {

    }

    @Override
    public void unregisterListener(String group, ConfigListener listener) {

    }

    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        return new HashMap<>();
    }

    @Override
    public String getConfigsByGroupAndName(String group, String name, String defaultValue) {
        // Returns null rather than defaultValue, so callers must handle null themselves.
        return null;
    }

    @Override
    public String getCustomConfigsByGroup(String group) {
        return null;
    }
}
