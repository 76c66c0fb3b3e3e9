// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DefaultMemoryStateProvider {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static DefaultMemoryStateProvider sInstance;

    public DefaultMemoryStateProvider() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider ? (com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider) v : null;
    }
}
