package config;

/**
 * The launch configuration values (vendor push keys, app ids and names, biz groups) that the
 * launch tasks read by key. A value is taken from the JVM's system properties under its key; where
 * none is set, the caller's first argument (its built-in value) is the answer. When the built-in
 * value is a number, a configured value is read as a number of the same kind.
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    /** The value under key, or fallback when the configuration has no entry for it. */
    public static Object get(Object fallback, String key) {
        if (key == null) {
            return fallback;
        }
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            if (fallback instanceof Integer) {
                return Integer.valueOf(value.trim());
            }
            if (fallback instanceof Long) {
                return Long.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            return fallback;
        }
        return value;
    }

    /** Same lookup as {@link #get(Object, String)}. */
    public static Object getValue(Object fallback, String key) {
        return get(fallback, key);
    }

    /** Same lookup as {@link #get(Object, String)}. */
    public static Object getConfig(Object fallback, String key) {
        return get(fallback, key);
    }
}
