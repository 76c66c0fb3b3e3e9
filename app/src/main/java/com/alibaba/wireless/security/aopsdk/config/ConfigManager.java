package com.alibaba.wireless.security.aopsdk.config;

/**
 * Holds whether the privacy-call wrappers under aopsdk.replace go through the bridge. While it is
 * off, each wrapper calls the platform method directly.
 */
public class ConfigManager {

    /** The raw config text last applied; null until a config is set. */
    public static volatile String configValue;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean enabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
