/*
 * Provides a shared key-to-object cache for configuration content. putConfig stores non-null
 * values under non-empty keys in a ConcurrentHashMap, and getShortVideoConfig reads the entry
 * stored under "short_video_config".
 */
package com.alibaba.wireless.config;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ConcurrentHashMap;

public final class ConfigCache {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The singleton is created eagerly at class load. Because the constructor is public, other
     * instances with their own separate maps can still be made.
     */
    public static final ConfigCache INSTANCE = new ConfigCache();
    public final ConcurrentHashMap<String, Object> cache;

    public static ConfigCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConfigCache) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public ConfigCache() {
        this.cache = new ConcurrentHashMap();
    }

    public final Object getShortVideoConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return iSurgeon.surgeon$dispatch("3", new Object[]{this, "short_video_config"});
        } else if (TextUtils.isEmpty("short_video_config")) {
            return null;
        } else {
            // This returns null until putConfig has stored content under this key.
            return this.cache.get("short_video_config");
        }
    }

    /**
     * content comes first and key second, but the hook receives them in the order key, content.
     * Null content or an empty or null key is silently ignored, which keeps ConcurrentHashMap from
     * rejecting nulls with a NullPointerException.
     */
    public final void putConfig(Object content, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, key, content});
        } else if (!TextUtils.isEmpty(key) && content != null) {
            this.cache.put(key, content);
        }
    }
}
