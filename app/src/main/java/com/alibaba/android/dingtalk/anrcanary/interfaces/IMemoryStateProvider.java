// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class IMemoryStateProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IMemoryStateProvider() {
    }

    public com.alibaba.android.dingtalk.anrcanary.data.MemoryState getMemoryState() {
        Object v = values.get("MemoryState");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.data.MemoryState ? (com.alibaba.android.dingtalk.anrcanary.data.MemoryState) v : null;
    }
}
