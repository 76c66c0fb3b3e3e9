// Stand-in for the class com.taobao.taolive.message_sdk.LiveMessageManager of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk;

public class LiveMessageManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public LiveMessageManager() {
    }

    public LiveMessageManager(java.lang.String p0, boolean p1, boolean p2, com.taobao.taolive.message_sdk.heart.HeartParamsListener p3) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
    }

    public java.util.Map<java.lang.String, java.lang.String> getHeartParams() {
        Object v = values.get("HeartParams");
        return v instanceof java.util.Map ? (java.util.Map<java.lang.String, java.lang.String>) v : null;
    }

    public int getNetworkState() {
        Object v = values.get("NetworkState");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public boolean isAccsConnected() {
        Object v = values.get("AccsConnected");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isShowMiniLive() {
        Object v = values.get("ShowMiniLive");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void registerDispatcher(com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher p0) {
    }

    public void subscribe(com.taobao.taolive.message_sdk.core.base.MessageSubscribe p0) {
    }

    public void unRegisterDispatcher(com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher p0) {
    }

    public void unSubscribe(com.taobao.taolive.message_sdk.core.base.MessageSubscribe p0) {
    }
}
