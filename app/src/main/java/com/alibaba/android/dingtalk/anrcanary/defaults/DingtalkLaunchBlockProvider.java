// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The provider used when the config gives none: it knows no launch-blocking threads.
// It lies in src/main/java because it extends the tree's ILaunchBlockProvider.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DingtalkLaunchBlockProvider extends com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider {
    private static final DingtalkLaunchBlockProvider sInstance = new DingtalkLaunchBlockProvider();

    public DingtalkLaunchBlockProvider() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider getInstance() {
        return sInstance;
    }
}
