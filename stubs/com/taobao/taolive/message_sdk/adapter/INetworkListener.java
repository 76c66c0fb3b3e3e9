// Stand-in for the class com.taobao.taolive.message_sdk.adapter.INetworkListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class INetworkListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public INetworkListener() {
    }

    public void onError(int p0, com.taobao.taolive.message_sdk.adapter.NetResponse p1, java.lang.Object p2) {
    }

    public void onSuccess(int p0, com.taobao.taolive.message_sdk.adapter.NetResponse p1, com.taobao.taolive.message_sdk.adapter.NetBaseOutDo p2, java.lang.Object p3) {
    }

    public void onSystemError(int p0, com.taobao.taolive.message_sdk.adapter.NetResponse p1, java.lang.Object p2) {
    }
}
