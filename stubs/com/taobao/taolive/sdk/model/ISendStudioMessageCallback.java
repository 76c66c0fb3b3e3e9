// Stand-in for the class com.taobao.taolive.sdk.model.ISendStudioMessageCallback of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model;

public class ISendStudioMessageCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ISendStudioMessageCallback() {
    }

    public void onFail(int p0) {
    }

    public void onSuccess(int p0) {
    }
}
