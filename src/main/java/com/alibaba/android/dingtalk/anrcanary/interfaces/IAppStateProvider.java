// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class IAppStateProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IAppStateProvider() {
    }

    public com.alibaba.android.dingtalk.anrcanary.data.AppState getAppState() {
        Object v = values.get("AppState");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.data.AppState ? (com.alibaba.android.dingtalk.anrcanary.data.AppState) v : null;
    }
}
