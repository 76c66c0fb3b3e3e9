// Stand-in for the class com.taobao.taolive.message_sdk.adapter.NetUtils of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class NetUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public NetUtils() {
    }

    public static com.taobao.taolive.message_sdk.adapter.NetRequest convertToNetRequest(com.taobao.taolive.message_sdk.adapter.INetDataObject p0) {
        return null;
    }
}
