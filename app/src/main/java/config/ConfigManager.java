package config;

import android.content.SharedPreferences;

import storage.CacheStore;

/**
 * The stored remote switches of the home page's tracing (the same store FalcoConanConfig reads).
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static SharedPreferences getConfig() {
        return CacheStore.getDefault();
    }
}
