package com.alibaba.wireless.video.util;

import android.content.Context;

import network.NetworkUtil;

/** Network checks of the video screens: autoplay and preloading only run on Wi-Fi. */
public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    /** Whether the active network is Wi-Fi now. */
    public static boolean isWiFiActive(Context context) {
        return NetworkUtil.isWifi(context);
    }
}
