// Stand-in for the class com.taobao.taolive.message_sdk.adapter.ITLiveMsgCallback of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk.adapter;

public class ITLiveMsgCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITLiveMsgCallback() {
    }

    public void onResult(int p0, java.util.Map<java.lang.String, java.lang.Object> p1, java.lang.Object[] p2) {
    }
}
