// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DingtalkLaunchBlockProvider {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static DingtalkLaunchBlockProvider sInstance;

    public DingtalkLaunchBlockProvider() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider ? (com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider) v : null;
    }
}
