// Stand-in for the APM SDK class NetworkSenderProxy: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.network;

public class NetworkSenderProxy {
    private static final NetworkSenderProxy INSTANCE = new NetworkSenderProxy();

    public static NetworkSenderProxy instance() {
        return INSTANCE;
    }
}
