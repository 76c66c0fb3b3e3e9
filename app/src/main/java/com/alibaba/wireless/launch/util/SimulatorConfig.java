/*
 * Holds one process-wide simulator setup: a string map that callers fill through getConfig, and a
 * separate content string.
 */
package com.alibaba.wireless.launch.util;

import java.util.HashMap;
import java.util.Map;

public class SimulatorConfig {

    private static SimulatorConfig instance = new SimulatorConfig();
    private Map<String, String> simulatorConfig;
    private String simulatorContent;

    private SimulatorConfig() {
        simulatorConfig = new HashMap<String, String>();
    }

    public static SimulatorConfig getInstance() {
        return instance;
    }

    public boolean hasSimulateConfig() {
        return simulatorConfig != null && simulatorConfig.size() > 0;
    }

    public void clearSimulatorConfig() {
        if(simulatorConfig != null){
            simulatorConfig.clear();
        }
    }

    /**
     * Returns the live map, so changes made through it are seen by every caller and by
     * hasSimulateConfig.
     */
    public Map<String, String> getConfig(){
        return simulatorConfig;
    }

    /**
     * Yields null when the key is absent, because the map is set in the constructor and never
     * reassigned.
     */
    public String getToken() {
        return simulatorConfig != null ? simulatorConfig.get("1688AppPromotionBusinessSimulator") : "";
    }

    public String getSimulatorContent() {
        return simulatorContent;
    }

    public void setSimulatorContent(String simulatorContent) {
        this.simulatorContent = simulatorContent;
    }
}
