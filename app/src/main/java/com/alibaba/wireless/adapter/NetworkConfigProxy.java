package com.alibaba.wireless.adapter;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.wireless.watcher.helper.ESFlag;

public class NetworkConfigProxy {
    private final static String DISABLE_SPDY=".disable_spdy";

    /**
     * spdy is enabled when the network config enables it and the disable flag is not set
     */
    public static boolean isSpdyEnabled() {
        return NetworkConfigCenter.isSpdyEnabled()&& !ESFlag.checkFlag(DISABLE_SPDY);
    }
}
