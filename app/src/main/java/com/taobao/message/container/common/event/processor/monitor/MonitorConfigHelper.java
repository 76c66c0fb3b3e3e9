/*
 * Reads a per-tag monitoring configuration from the app's configurable-info provider as a JSON
 * string and parses it into a MonitorConfig, whose points map holds a TracePointConfig for each
 * named trace point with its timing, start/end, PV, ignore, environment and snapshot settings.
 */
package com.taobao.message.container.common.event.processor.monitor;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

import java.util.List;
import java.util.Map;

public class MonitorConfigHelper {
    public static MonitorConfig getMonitorConfig(String tag) {
        ConfigurableInfoProvider provider = ConfigManager.getInstance()
                .getConfigurableInfoProvider();
        if (provider != null) {
            String config = null;
            try {
                // The lookup uses the group "mpm_container_switch" and the key "monitorTag_" plus
                // the tag, with null as the default: tag "chat" reads key "monitorTag_chat".
                config = (String) provider.getConfig("mpm_container_switch", "monitorTag_" + tag, null);
                return JSON.parseObject(config, MonitorConfig.class);
            } catch (Exception e) {

            }
        }
        // Reached when no provider is registered, or when reading or parsing throws, since the
        // catch block discards the exception.
        return null;
    }

    public static class MonitorConfig {
        public boolean whitelist;
        public String writeType;
        public int writeValue;
        public Map<String, TracePointConfig> points;

    }

    public static class TracePointConfig {
        public long delay;
        public long interval;
        public boolean start;
        public boolean end;
        public boolean pvStart;
        public boolean pvEnd;
        public boolean ignore;

        public List<String> env;
        public List<String> ss;

        public Map<String, String> ext;
    }
}
