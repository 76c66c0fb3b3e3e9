package com.alibaba.wireless.net.support.hyperloop;

import android.content.Context;

import com.alibaba.wireless.util.NetWorkUtils;

/**
 * Helpers for the Hyperloop failure reports.
 */
public class HyperloopUtil {

    /**
     * The kind of network in use ("wifi", "2g", "3g", "net", ...), or "none" without a network.
     */
    public static String getConnectType(Context context) {
        String type = NetWorkUtils.getNetworkType(context);
        return type == null ? "none" : type;
    }
}
