// Stand-in for the media SDK class NetConnection (com.alibaba.sdk.android.media.utils.NetConnection): reads the device's network from the framework (ConnectivityManager, WifiManager).
package com.alibaba.sdk.android.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetConnection {
    public NetConnection() {
    }

    /** The BSSID of the Wi-Fi the device is joined to, or null. */
    public static String getWifiBSSID(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The network now in use; NET_NO when none is connected, null when it cannot be read. */
    public static NetState getNetState(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnectedOrConnecting()) {
                return NetState.NET_NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetState.NET_WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetState.NET_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetState.NET_4G;
                default:
                    return NetState.NET_3G;
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
