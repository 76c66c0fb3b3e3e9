// Stand-in for the class com.taobao.taolive.message_sdk.adapter.IHeartParamsListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class IHeartParamsListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IHeartParamsListener() {
    }

    public java.util.Map<java.lang.String, java.lang.String> getHeartParams() {
        Object v = values.get("HeartParams");
        return v instanceof java.util.Map ? (java.util.Map<java.lang.String, java.lang.String>) v : null;
    }
}
