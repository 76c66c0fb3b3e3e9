/*
 * An eagerly created, process-wide holder for simulator settings, kept as a string map plus one
 * free-form content string.
 */
package com.alibaba.wireless.launcher.biz;

import java.util.HashMap;
import java.util.Map;

public class SimulatorConfig {
    private static SimulatorConfig instance = new SimulatorConfig();
    private Map<String, String> simulatorConfig = new HashMap<String, String>();
    private String simulatorContent = null;

    private SimulatorConfig() {

    }

    public static SimulatorConfig getInstance() {
        return instance;
    }

    public void clearSimulatorConfig() {
        if (simulatorConfig != null) {
            simulatorConfig.clear();
        }
    }

    public boolean hasSimulateConfig() {
        if (null == simulatorConfig || simulatorConfig.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live map, not a copy, so callers fill or change it through this reference; that
     * is how hasSimulateConfig becomes true.
     */
    public Map<String, String> getConfig() {
        return simulatorConfig;
    }

    public String getToken() {
        if (simulatorConfig != null) {
            // Returns null when the token key is absent; the empty-string fallback is reached only
            // if the map is null, and the field is never reassigned.
            return simulatorConfig.get("1688AppPromotionBusinessSimulator");
        }
        return "";
    }

    public String getSimulatorContent() {
        return simulatorContent;
    }

    public void setSimulatorContent(String simulatorContent) {
        this.simulatorContent = simulatorContent;
    }
}
