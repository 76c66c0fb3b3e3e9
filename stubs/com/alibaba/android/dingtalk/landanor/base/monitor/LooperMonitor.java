// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.monitor.LooperMonitor of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.monitor;

public class LooperMonitor {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LooperMonitor() {
    }

    public static java.lang.Object getMainMonitor() {
        Object v = S_VALUES.get("MainMonitor");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public static interface LooperDispatchListener {

        void dispatchEnd(java.lang.String p0);

        void dispatchStart(java.lang.String p0);
    }
}
