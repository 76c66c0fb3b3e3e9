// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchManager of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LaunchManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LaunchManager() {
    }

    public static java.lang.Object getRunTime() {
        Object v = S_VALUES.get("RunTime");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public static void onLaunchStart() {
    }
}
