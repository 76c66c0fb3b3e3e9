/*
 * Reads switches and thresholds for the cold-start monitor from the config center. Switch values
 * go through SamplingManager.shouldAct with a base of 10000, and thresholds are parsed as
 * integers.
 */
package com.taobao.message.kit.apmmonitor.business.config;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager;
import com.taobao.message.kit.apmmonitor.toolbox.VersionTools;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

/**
 * 首次冷启动时间监控配置
 */

public class CTConfiger {

    private CTConfiger() {
    }

    public static CTConfiger getInstance() {
        return Holder.instance;
    }

    private Map<String, String> configMap = null;

    private boolean shouldAct(String key, String def) {

        // The config value, or def when the center returns that fallback, becomes the sampling
        // value compared against a base of 10000.
        return SamplingManager.getInstance().shouldAct(getConfig(key, def), 10000);
    }

    public boolean isRelease() {
        return !Env.isDebug();
    }

    /**
     * 关闭首次启动任务时间监控
     */
    public boolean closeCTMonitor() {
        // Four-digit versions read a separate key whose default is "0", while other versions
        // default to "10000".
        if (VersionTools.is4DigitsVersion()) {
            return shouldAct("close_4v_ctmonitor", "0");
        }
        return shouldAct("close_ctmonitor", "10000");
    }

    /**
     * 判断是否过滤sectionName对应的启动任务耗时告警
     */
    public boolean shouldFilter(String sectionName) {
        return shouldAct("ctf_" + sectionName, "0");
    }

    /**
     * 获取告警阈值
     */
    public Integer getAlarmThreshold(String sectionName) {
        // A per-section threshold takes precedence over the global "ctatall" one, e.g. ctat_x =
        // "abc" with ctatall = "300" logs a parse error and returns 300.
        String config = getConfig("ctat_" + sectionName, null);
        if (config != null) {
            try {
                return Integer.parseInt(config);
            } catch (Throwable e) {
                MessageLog.e("mmonitors", "getAlarmThreshold parseInt err", e);
            }
        }
        config = getConfig("ctatall", null);
        if (config != null) {
            try {
                return Integer.parseInt(config);
            } catch (Throwable e) {
                MessageLog.e("mmonitors", "getAlarmThresholdAll parseInt err", e);
            }
        }

        // Null means neither key holds a parsable integer.
        return null;
    }

    private String getConfig(String key, String def) {
        return ConfigManager.getInstance().getConfigCenter().getDataConfig(key, def);
    }

    private static class Holder {
        private static CTConfiger instance = new CTConfiger();
    }
}
