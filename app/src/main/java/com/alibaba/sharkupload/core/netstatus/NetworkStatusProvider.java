package com.alibaba.sharkupload.core.netstatus;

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

}
