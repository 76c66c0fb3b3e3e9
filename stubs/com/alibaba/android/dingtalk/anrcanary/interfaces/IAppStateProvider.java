// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class IAppStateProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IAppStateProvider() {
    }

    public java.lang.Object getAppState() {
        Object v = values.get("AppState");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }
}
