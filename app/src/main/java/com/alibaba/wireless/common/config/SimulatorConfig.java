/*
 * Keeps one process-wide holder for simulator settings: a free-form content string and a string
 * map that callers fill through the live reference returned by getConfig. A non-empty map counts
 * as having a simulator config. The token is the value stored under one fixed key, and is null
 * when that key is absent.
 */
package com.alibaba.wireless.common.config;

import java.util.HashMap;
import java.util.Map;

public class SimulatorConfig {
    private static SimulatorConfig instance = new SimulatorConfig();

    private String simulatorContent;
    private Map<String, String> simulatorConfig = new HashMap<String, String>();

    private SimulatorConfig() {
    }

    public static SimulatorConfig getInstance() {
        return instance;
    }

    public boolean hasSimulateConfig() {
        return simulatorConfig != null && simulatorConfig.size() > 0;
    }

    public void clearSimulatorConfig() {
        if (simulatorConfig != null)
            simulatorConfig.clear();
    }

    public Map<String, String> getConfig() {
        return simulatorConfig;
    }

    public String getToken() {
        return simulatorConfig == null ? "" : simulatorConfig.get("1688AppPromotionBusinessSimulator");
    }

    public String getSimulatorContent() {
        return simulatorContent;
    }

    public void setSimulatorContent(String simulatorContent) {
        this.simulatorContent = simulatorContent;
    }

}
