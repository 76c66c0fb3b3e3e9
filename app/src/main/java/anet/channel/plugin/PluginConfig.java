/*
 * Static registry from plugin names to plugin classes, filled once when the class loads.
 */
package anet.channel.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginConfig {
    final static Map<String, Class<? extends BasePlugin>> pluginConfig = new HashMap<>();

    public static final String FAIL_OVER = "Failover";
    public static final String LOCAL_DNS = "LocalDns";
    public static final String MOCK = "Mock";

    static {
        // MOCK has a name constant but no entry here, so looking it up returns null.
        pluginConfig.put(FAIL_OVER, FailOverPlugin.class);
        pluginConfig.put(LOCAL_DNS, LocalDnsPlugin.class);
    }

    private PluginConfig() {}
}
