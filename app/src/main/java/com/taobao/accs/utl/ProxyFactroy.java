/*
 * Returns the fixed fully qualified class names of two services; the Context argument is unused,
 * so every call returns the same string.
 */
package com.taobao.accs.utl;

import android.content.Context;

public class ProxyFactroy {

    private static final String channelService = "com.taobao.accs.ChannelService";
    private static final String msgService = "com.taobao.accs.data.MsgDistributeService";

    public static final String getMsgDistributeService(Context context) {
        return msgService;

    }

    public static final String getChannelService(Context context) {
        return channelService;
    }
}
