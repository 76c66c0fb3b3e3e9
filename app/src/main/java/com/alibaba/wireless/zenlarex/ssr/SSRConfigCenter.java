/*
 * Process-wide singleton that holds configuration values in a ConcurrentHashMap keyed by string.
 * Puts with an empty or null key or a null value are ignored, and getConfig returns null for an
 * empty key or an absent entry.
 */
package com.alibaba.wireless.zenlarex.ssr;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class SSRConfigCenter {
    private static final SSRConfigCenter instance = new SSRConfigCenter();
    private final ConcurrentHashMap<String, Object> configMap = new ConcurrentHashMap<>();

    private SSRConfigCenter(){}

    public static SSRConfigCenter getInstance() {
        return instance;
    }

    public void putConfig(String key, Object value) {
        if( TextUtils.isEmpty(key) || value == null ) {
            return;
        }
        configMap.put(key, value);
    }

    public Object getConfig(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return configMap.get(key);
    }
}
