/*
 * Holds process-wide Spacex settings in static fields that any caller can read or overwrite
 * through plain getters and setters, and looks up a device id through the registered network
 * service.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;

/**
 * Spacex全局配置
 */
public class SpacexConfig {
    /**
     * getOrangeConfigGroupName reads index 0, so an empty array set here makes that getter throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] ORANGE_CONFIG_GROUP_NAMES = {"template_sync_config"};
    private static String APP_NAME = "alibaba";
    private static String defaultOrangeConf;

    public static void setAppName(String appName) {
        APP_NAME = appName;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static String getDefaultOrangeConf() {
        return defaultOrangeConf;
    }

    public static void setDefaultOrangeConf(String conf) {
        defaultOrangeConf = conf;
    }

    public static String[] getConfigGroupNames() {
        return ORANGE_CONFIG_GROUP_NAMES;
    }

    public static String getOrangeConfigGroupName() {
        return ORANGE_CONFIG_GROUP_NAMES[0];
    }

    public static void setOrangeConfigGroupNames(String[] configGroupNames) {
        // Keeps the caller's array reference, so later edits to that array show through both
        // getters.
        ORANGE_CONFIG_GROUP_NAMES = configGroupNames;
    }

    public static String getDeviceID() {
        String device = null;
        NetService netService = ServiceManager.get(NetService.class);
        // With no NetService registered, the method returns null.
        if (netService != null) {
            device = netService.getNetDeviceId();
        }
        return device;
    }
}
