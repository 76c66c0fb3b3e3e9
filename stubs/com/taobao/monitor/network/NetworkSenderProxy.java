// Stand-in for the APM SDK class NetworkSenderProxy: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.network;

import android.util.Log;
import com.taobao.monitor.adapter.network.RealtimeTmqUploadSender;
import java.util.HashMap;
import java.util.Map;

public class NetworkSenderProxy {
    private static final NetworkSenderProxy INSTANCE = new NetworkSenderProxy();

    public static NetworkSenderProxy instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void addSender(RealtimeTmqUploadSender realtimeTmqUploadSender) {
        values.put("sender", realtimeTmqUploadSender);
    }

    public void removeSender(Class<RealtimeTmqUploadSender> arg) {
        Log.d("NetworkSenderProxy", "removeSender: " + String.valueOf(arg));
    }
}
