// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DefaultConfigSwitch {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static DefaultConfigSwitch sInstance;

    public DefaultConfigSwitch() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch ? (com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch) v : null;
    }
}
