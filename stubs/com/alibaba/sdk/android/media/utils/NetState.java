// Stand-in for the media SDK enum NetState (com.alibaba.sdk.android.media.utils.NetState): the kind of network the device is on, as NetUtils tracks it; getFormat gives its name for the user agent and the log.
package com.alibaba.sdk.android.media.utils;

public enum NetState {
    NET_NO("none"),
    NET_2G("2g"),
    NET_3G("3g"),
    NET_4G("4g"),
    NET_WIFI("wifi");

    private final String format;

    NetState(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
