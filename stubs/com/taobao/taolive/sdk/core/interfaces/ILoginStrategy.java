// Stand-in for the class com.taobao.taolive.sdk.core.interfaces.ILoginStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.core.interfaces;

public class ILoginStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ILoginStrategy() {
    }

    public java.lang.String getNick() {
        Object v = values.get("Nick");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getSid() {
        Object v = values.get("Sid");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getUserId() {
        Object v = values.get("UserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
