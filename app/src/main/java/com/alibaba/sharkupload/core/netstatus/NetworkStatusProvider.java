package com.alibaba.sharkupload.core.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.context.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：this class focus the network status provider .
 * <p/>
 * <ul>
 * <li>1.keeps a list of {@link NetworkStatusChangedReceiver.NetworkStatusChangedListener}.</li>
 * <li>2.enum the kinds of network status.</li>
 * </ul>
 */
public final class NetworkStatusProvider {


    /**
     * Zero default code; nothing in this class reads it.
     */
    public static final int DEFAULT_CODE = 0;


    /**
     * The listeners of network status changes.
     */
    private static List<NetworkStatusChangedReceiver.NetworkStatusChangedListener> sOnNetworkStatusChangedListeners = new ArrayList<NetworkStatusChangedReceiver.NetworkStatusChangedListener>();

    /**
     * The enum Network status.
     * 网络状态的表示
     */
    public static enum NetworkStatus {
        /**
         * No network.
         */
        STATUS_NONET,
        /**
         * Wifi network.
         */
        STATUS_WIFI,
        /**
         * 4 g network.
         */
        STATUS_4G,
        /**
         * 3 g network.
         */
        STATUS_3G,
        /**
         * 2 g network.
         */
        STATUS_2G
    }


    /**
     * Adds a listener of network status changes; one already added is not added twice.
     */
    public static synchronized void registerNetworkStatusChangedListener(NetworkStatusChangedReceiver.NetworkStatusChangedListener listener) {
        if (listener != null && !sOnNetworkStatusChangedListeners.contains(listener)) {
            sOnNetworkStatusChangedListeners.add(listener);
        }
    }

    public static synchronized void unRegisterNetworkStatusChangedListener(NetworkStatusChangedReceiver.NetworkStatusChangedListener listener) {
        sOnNetworkStatusChangedListeners.remove(listener);
    }

    /**
     * Tells each registered listener that the network status has changed.
     */
    static synchronized void notifyNetworkStatusChanged() {
        for (NetworkStatusChangedReceiver.NetworkStatusChangedListener listener : sOnNetworkStatusChangedListeners) {
            listener.onNetStatusChange();
        }
    }

    /**
     * The device's network now, read from the connectivity service: no active connection is
     * no-net, wifi and any other non-mobile connection (ethernet, for example) is wifi, and a
     * mobile connection is 4G for LTE and NR, 3G for UMTS, HSDPA, HSPA, HSUPA, EVDO_0 and EVDO_A,
     * and 2G otherwise.
     */
    public static NetworkStatus getNetworkStatus() {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            info = null;
        }
        if (info == null || !info.isConnected()) {
            return NetworkStatus.STATUS_NONET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.STATUS_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.STATUS_WIFI;
        }
        int subtype = info.getSubtype();
        if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR) {
            return NetworkStatus.STATUS_4G;
        }
        if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                || subtype == TelephonyManager.NETWORK_TYPE_HSPA || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            return NetworkStatus.STATUS_3G;
        }
        return NetworkStatus.STATUS_2G;
    }
}
