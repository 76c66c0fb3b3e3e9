// Stand-in for the metric-kit SDK's remote config reader (under the renamed package config): the collectors read their
// switches and limits by key. No config centre is here, so every read answers the default the caller gives.
package config;

public final class RemoteConfig {
    private RemoteConfig() {
    }

    public static long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
