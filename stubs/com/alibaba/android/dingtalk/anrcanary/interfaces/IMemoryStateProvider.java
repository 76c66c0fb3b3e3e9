// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class IMemoryStateProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IMemoryStateProvider() {
    }

    public java.lang.Object getMemoryState() {
        Object v = values.get("MemoryState");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }
}
