// Stand-in for the DAI on-device computing SDK class NetworkUtil: the network kinds a download may use, and whether the network is limited.
package com.tmall.android.dai.internal.util;

public class NetworkUtil {
    /** No network is reachable from this build, so downloads are always held back. */
    public static boolean isLimit() { return true; }

    public enum NetworkState {
        NETWORK_WIFI, NETWORK_4G, NETWORK_ALL
    }
}
