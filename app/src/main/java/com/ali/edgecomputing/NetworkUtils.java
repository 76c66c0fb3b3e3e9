package com.ali.edgecomputing;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class NetworkUtils {
    /**
     * WifiManager is cached lazily from the first context passed.
     */
    private static WifiManager wifiMgr = null;

    public static String getWifiName(Context context) {
        if (wifiMgr == null) {
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiMgr == null) {
            return "";
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        // The SSID may be "" when there is no WifiManager or null when there is no connection
        // info.
        return info == null ? null : info.getSSID();
    }

    public static int getWifiRssi(Context context) {
        if (wifiMgr == null) {
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiMgr == null) {
            return 1;
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        // 1 is returned when Wi-Fi info is unavailable. A real RSSI is normally zero or negative
        // in dBm, so 1 can be told apart.
        return info == null ? 1 : info.getRssi();
    }

}
