package config;

/**
 * The launch configuration values (vendor push keys, app names, biz groups) that the launch tasks
 * read by key. A value is taken from the JVM's system properties under its key; where none is set,
 * the caller's first argument (its built-in value) is the answer.
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    /** The value under key, or fallback when the configuration has no entry for it. */
    public static String get(String fallback, String key) {
        if (key == null) {
            return fallback;
        }
        String value = System.getProperty(key);
        return value != null ? value : fallback;
    }

    /** Same lookup as {@link #get(String, String)}. */
    public static String getValue(String fallback, String key) {
        return get(fallback, key);
    }

    /** Same lookup as {@link #get(String, String)}. */
    public static String getConfig(String fallback, String key) {
        return get(fallback, key);
    }
}
