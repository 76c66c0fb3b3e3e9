// Stand-in for the APM SDK class NetworkSenderProxy: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.network;

import android.util.Log;
import com.taobao.monitor.adapter.network.RealtimeTmqUploadSender;
import java.util.HashMap;
import java.util.Map;

public class NetworkSenderProxy {
    private static final NetworkSenderProxy INSTANCE = new NetworkSenderProxy();
    private final java.util.List<INetworkSender> senders = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static NetworkSenderProxy instance() {
        return INSTANCE;
    }

    public void addSender(INetworkSender sender) {
        if (sender != null) {
            senders.add(sender);
        }
    }

    public void removeSender(Class<? extends INetworkSender> type) {
        for (INetworkSender sender : senders) {
            if (type.isInstance(sender)) {
                senders.remove(sender);
            }
        }
    }
}
