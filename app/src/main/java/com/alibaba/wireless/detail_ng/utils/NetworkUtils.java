/*
 * Reduces the device's active connection to one integer code. getNetworkType first classifies the
 * connection through getLocalConnectType, which reads the active NetworkInfo from the
 * application's ConnectivityManager. Only for a mobile connection does it continue to
 * getMobileNetworkType, which reads the active network again and passes its subtype to
 * getMobileNetWorkTypeByNetType to get the generation. Each method first tests the static
 * $surgeonFlag with InstrumentAPI.support under its own key, and when that succeeds it returns the
 * dispatched result instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public final class NetworkUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Generation buckets for a mobile connection; UNKNOWN covers every subtype the mapping does
     * not list.
     */
    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_5G,
        MOBILE_NETWORK_TYPE_UNKNOWN
    }

    /**
     * Coarse connection classes; DISCONNECT is the result when no active network is connected.
     */
    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT
    }

    public NetworkUtils() {
    }

    /**
     * Returns 1 for Wi-Fi, 0 for other connections, 2 to 5 for the mobile generation,
     * and -1 when disconnected or unknown.
     */
    public static int getNetworkType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[0])).intValue();
        }
        // Worked example: a connected mobile network with subtype 13 gives CONNECT_TYPE_MOBILE
        // here, then MOBILE_NETWORK_TYPE_4G, so the method returns 4.
        ConnectType type = getLocalConnectType();
        if (type == ConnectType.CONNECT_TYPE_WIFI) {
            return 1;
        } else if (type == ConnectType.CONNECT_TYPE_OTHER) {
            return 0;
        } else if (type == ConnectType.CONNECT_TYPE_MOBILE) {
            // The active network is read a second time inside getMobileNetworkType, so if it has
            // stopped being a connected mobile network since the first read, the result is UNKNOWN
            // and this method returns -1.
            MobileNetworkType moblieType = getMobileNetworkType();
            if (moblieType == MobileNetworkType.MOBILE_NETWORK_TYPE_2G) {
                return 2;
            } else if (moblieType == MobileNetworkType.MOBILE_NETWORK_TYPE_3G) {
                return 3;
            } else if (moblieType == MobileNetworkType.MOBILE_NETWORK_TYPE_4G) {
                return 4;
            } else if (moblieType == MobileNetworkType.MOBILE_NETWORK_TYPE_5G) {
                return 5;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    private static ConnectType getLocalConnectType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ConnectType) surgeon.surgeon$dispatch("5", new Object[]{null});
        }
        // Starts as DISCONNECT, so a null active network or one that is not connected falls
        // through unchanged.
        ConnectType result = ConnectType.CONNECT_TYPE_DISCONNECT;
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Type 0 maps to mobile and type 1 to Wi-Fi; every other type value counts as other.
            switch (activeNetwork.getType()) {
                case 0:
                    result = ConnectType.CONNECT_TYPE_MOBILE;
                    break;
                case 1:
                    result = ConnectType.CONNECT_TYPE_WIFI;
                    break;
                default:
                    result = ConnectType.CONNECT_TYPE_OTHER;
                    break;
            }
        }
        return result;
    }

    private static MobileNetworkType getMobileNetworkType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (MobileNetworkType) surgeon.surgeon$dispatch("7", new Object[]{null});
        }
        MobileNetworkType result = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Unlike the check in getLocalConnectType, the type must also be 0 here, so a Wi-Fi or
        // other network leaves the result UNKNOWN instead of having its subtype mapped.
        if (activeNetwork != null && activeNetwork.getType() == 0 && activeNetwork.isConnected()) {
            result = getMobileNetWorkTypeByNetType(activeNetwork.getSubtype());
        }
        return result;
    }

    private static MobileNetworkType getMobileNetWorkTypeByNetType(int netType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (MobileNetworkType) surgeon.surgeon$dispatch("9", new Object[]{Integer.valueOf(netType)});
        }
        // Subtype 20 is tested before the switch and yields 5G. The switch sorts the remaining
        // listed codes into 2G, 3G or 4G, with 13 as the only 4G code; any unlisted code, such as
        // 0, gives UNKNOWN.
        if (netType == 20) {
            return MobileNetworkType.MOBILE_NETWORK_TYPE_5G;
        } else {
            switch (netType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
                case 13:
                    return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
                default:
                    return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
            }
        }
    }
}
