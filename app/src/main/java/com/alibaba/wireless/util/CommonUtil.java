package com.alibaba.wireless.util;

/**
 * Shared checks for the home page's reporters.
 */
public class CommonUtil {

    /**
     * Whether a report may be sent now: only on Wi-Fi. The Falco error reporter asks this after
     * its switch and sampling checks, at the place where its other versions check for Wi-Fi.
     */
    public static boolean isEnabled() {
        return NetworkStatusUtils.isWifiConnected();
    }
}
