/*
 * Reports the current network type and connectivity by querying NetworkStatusHelper, treating a
 * null status as no network.
 */
package com.alibaba.wireless.util;

import anet.channel.status.NetworkStatusHelper;

/**
 * <p>
 *     获取当前网络状态
 * </p>
 */
public class AliNetworkUtils {
    private static NetworkStatusHelper.NetworkStatus getNetworkStatus() {
        return NetworkStatusHelper.getStatus();
    }

    public static String getNetWork() {
        // Each getNetworkStatus call fetches the status anew, so the checks and the returned type
        // may come from separate reads; a NO status maps to "NONE".
        if (getNetworkStatus() == null || getNetworkStatus() == NetworkStatusHelper.NetworkStatus.NO) {
            return "NONE";
        } else {
            return getNetworkStatus().getType();
        }
    }
    public static boolean isAvailable() {
        return  NetworkStatusHelper.isConnected();
    }

    public static boolean isWiFi() {
        if (getNetworkStatus() == null) {
            return false;
        } else {
            return getNetworkStatus().isWifi();
        }
    }

    public static boolean isMobile() {
        if (getNetworkStatus() == null) {
            return false;
        } else {
            return getNetworkStatus().isMobile();
        }
    }
}
