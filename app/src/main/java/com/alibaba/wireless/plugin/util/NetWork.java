/*
 * Classifies the current connection and keeps a cached low-network flag, which is true for any
 * connection other than Wi-Fi, including none. isLowNetworkMode recomputes the flag while
 * hasInited is false, and init registers a receiver that recomputes it on each connectivity-change
 * broadcast. Setting isImitateMobile makes every lookup report mobile, which also turns
 * low-network mode on. isLowEndPhone is separate and depends only on core count and total RAM.
 */
package com.alibaba.wireless.plugin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.util.AppUtil;

public class NetWork {
    private static boolean lowNetworkMode = false;
    private static boolean hasInited = false;
    /**
     * When set, getConnectType skips the system query and reports CONNECT_TYPE_MOBILE.
     */
    public static boolean isImitateMobile = false;

    public static boolean isLowNetworkMode() {
        // hasInited is only ever assigned false in this class, so every call reaches
        // updateLowNetworkMode.
        if (!hasInited) {
            updateLowNetworkMode();
        }

        return lowNetworkMode;
    }

    public static boolean isLowEndPhone() {
        int processor = com.alibaba.wireless.util.PhoneInfo.getNumCores();
        int ram = com.alibaba.wireless.util.PhoneInfo.getTotalRAM();
        // True only for a single core with total RAM below 800 as reported by PhoneInfo; two
        // cores, or RAM of 800 or more, gives false.
        return processor == 1 && ram < 800;
    }

    public static void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the application context and is not unregistered here, so
        // it keeps running for the life of the process.
        AppUtil.getApplication().registerReceiver(new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    NetWork.updateLowNetworkMode();
                }
            }
        }, filter);
        hasInited = false;
    }

    private static void updateLowNetworkMode() {
        ConnectType type = getConnectType(AppUtil.getApplication());
        // Wi-Fi clears the flag; mobile, other and disconnected all set it.
        boolean lowNetwork = true;
        if (ConnectType.CONNECT_TYPE_WIFI.equals(type)) {
            lowNetwork = false;
        }

        if (lowNetwork != lowNetworkMode) {
            lowNetworkMode = lowNetwork;
        }

    }

    public static ConnectType getConnectType(Context context) {
        ConnectType type = ConnectType.CONNECT_TYPE_DISCONNECT;
        if (isImitateMobile) {
            type = ConnectType.CONNECT_TYPE_MOBILE;
        } else {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            // A missing or unconnected active network leaves the result as
            // CONNECT_TYPE_DISCONNECT.
            if (info != null && info.isConnected()) {
                switch (info.getType()) {
                    case 0:
                        type = ConnectType.CONNECT_TYPE_MOBILE;
                        break;
                    case 1:
                        type = ConnectType.CONNECT_TYPE_WIFI;
                        break;
                    default:
                        type = ConnectType.CONNECT_TYPE_OTHER;
                }
            }
        }

        return type;
    }

    public static ConnectType getConnectType() {
        return getConnectType(AppUtil.getApplication());
    }

    public static enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT;

        private ConnectType() {
        }
    }
}
