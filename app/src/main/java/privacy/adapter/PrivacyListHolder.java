package privacy.adapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The privacy data list settings pushed by remote config: the latest map applied replaces the
 * earlier one. The process keeps one holder in instance.
 */
public class PrivacyListHolder {
    public static volatile PrivacyListHolder instance;

    private static volatile Map<String, String> config = Collections.emptyMap();

    /** Keeps a copy of the config; null clears it. */
    public static void applyConfig(Map<String, String> newConfig) {
        config = newConfig == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(newConfig));
    }

    /** The setting under key, or null. */
    public static String get(String key) {
        return key == null ? null : config.get(key);
    }

    public static Map<String, String> getConfig() {
        return config;
    }
}
