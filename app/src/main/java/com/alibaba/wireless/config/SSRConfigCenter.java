/*
 * Keeps one shared, thread-safe map of configuration objects keyed by string; the single instance
 * is created when the class loads and is reached through getInstance.
 */
package com.alibaba.wireless.config;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.ConcurrentHashMap;

public class SSRConfigCenter {

    private static SSRConfigCenter instance;

    static {
        Dog.watch(108, "com.alibaba.wireless:divine_ai");
        instance = new SSRConfigCenter();
    }

    private ConcurrentHashMap<String, Object> configMap = new ConcurrentHashMap<String, Object>();
    private SSRConfigCenter() {
    }

    public static SSRConfigCenter getInstance() {
        return instance;
    }

    /**
     * Null or empty keys and null values are dropped without notice; a repeated key replaces the
     * earlier value.
     */
    public void putConfig(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            configMap.put(key, value);
        }
    }

    /**
     * Gives null both for an empty key and for a key never stored.
     */
    public Object getConfig(String key) {
        if (!TextUtils.isEmpty(key)) {
            return configMap.get(key);
        }
        return null;
    }
}
