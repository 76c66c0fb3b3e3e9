// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchManager of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LaunchManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LaunchManager() {
    }

    public static long getRunTime() {
        Object v = S_VALUES.get("RunTime");
        return v instanceof Long ? (Long) v : 0;
    }

    public static void onLaunchStart() {
    }
}
