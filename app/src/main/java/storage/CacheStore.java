package storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;

/**
 * Small persistent settings of the home page, splash and widgets (switches pushed by remote
 * config, fatigue counters, cached labels): kept in one SharedPreferences file. Reads that name a
 * container cache look there first and fall back to the preferences.
 *
 * The home page's component data (JSON text by component id) is kept on disk in BackupStore.
 *
 * Note the argument order the callers use: putString(key, value) but putBoolean/putInt/putLong/
 * putInteger(value, key).
 */
public final class CacheStore {
    private static final String PREFS = "cache_store";
    private static final String BUBBLE_TIMES_KEY = "bubble_times";

    private CacheStore() {
    }

    public static Context appContext() {
        return AppUtil.getApplication();
    }

    public static SharedPreferences prefs() {
        Application app = AppUtil.getApplication();
        if (app == null) {
            throw new IllegalStateException("CacheStore used before the application was created");
        }
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return prefs();
    }

    public static SharedPreferences getSp() {
        return prefs();
    }

    public static SharedPreferences getDefault() {
        return prefs();
    }

    public static SharedPreferences getInstance() {
        return prefs();
    }

    public static SharedPreferences preferences() {
        return prefs();
    }

    public static SharedPreferences getPrefs() {
        return prefs();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /** Stores the object's text form. */
    public static void putObject(String key, Object value) {
        put(key, value == null ? null : String.valueOf(value));
    }

    public static void putBoolean(boolean value, String key) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putInteger(Integer value, String key) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            putInt(value, key);
        }
    }

    public static void putLong(Long value, String key) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putLong(key, value).apply();
        }
    }

    /** The cache's string under key, else the stored string, else def. */
    public static String getString(ContainerCacheFacade cache, String key, String def) {
        Object cached = fromCache(cache, key);
        if (cached instanceof String) {
            return (String) cached;
        }
        return prefs().getString(key, def);
    }

    /** The cache's object under key, else the stored string, else def. */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(ContainerCacheFacade cache, String key, T def) {
        Object cached = fromCache(cache, key);
        if (cached != null) {
            return (T) cached;
        }
        Object stored = prefs().getAll().get(key);
        return stored != null ? (T) stored : def;
    }

    public static Long getLong(ContainerCacheFacade cache, String key, long def) {
        Object cached = fromCache(cache, key);
        if (cached instanceof Number) {
            return ((Number) cached).longValue();
        }
        Object stored = prefs().getAll().get(key);
        return stored instanceof Number ? ((Number) stored).longValue() : def;
    }

    /** Called without a key, so only the default can be answered. */
    public static Integer getInteger(ContainerCacheFacade cache, int def) {
        return def;
    }

    /** The same preferences as prefs(). */
    public static SharedPreferences getStore() {
        return prefs();
    }

    /** How many times the search bubble was shown (kept by putInteger under "bubble_times"). */
    public static Integer getBubbleTimes(ContainerCacheFacade cache, int def) {
        Object cached = fromCache(cache, BUBBLE_TIMES_KEY);
        if (cached instanceof Number) {
            return ((Number) cached).intValue();
        }
        Object stored = prefs().getAll().get(BUBBLE_TIMES_KEY);
        return stored instanceof Number ? ((Number) stored).intValue() : def;
    }

    /** The component's data saved by writeComponentData, or null. */
    public static String readComponentData(BackupStore store, String componentId) {
        if (store == null || componentId == null) {
            return null;
        }
        Object value = store.getCache(componentId);
        return value == null ? null : String.valueOf(value);
    }

    public static void writeComponentData(String componentId, String data) {
        if (componentId != null) {
            BackupStore.getInstance().putCache(componentId, data);
        }
    }

    public static void removeComponentData(String componentId) {
        if (componentId != null) {
            BackupStore.getInstance().clearCache(componentId);
        }
    }

    private static Object fromCache(ContainerCacheFacade cache, String key) {
        if (cache == null || key == null) {
            return null;
        }
        try {
            return cache.getObject(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
