// Stand-in for the class com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk.adapter;

public class ITLiveMsgDispatcher {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ITLiveMsgDispatcher() {
    }

    public void onDispatch(com.taobao.taolive.message_sdk.adapter.TLiveMsg p0) {
    }

    public void onError(int p0, java.lang.Object p1) {
    }
}
