// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The provider used when the config gives none: the process is low on memory when the system last asked it to trim at
// "running low" or above.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DefaultMemoryStateProvider extends com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider {
    private static final DefaultMemoryStateProvider sInstance = new DefaultMemoryStateProvider();

    public DefaultMemoryStateProvider() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider getInstance() {
        return sInstance;
    }

    @Override
    public com.alibaba.android.dingtalk.anrcanary.data.MemoryState getMemoryState() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        if (info.lastTrimLevel >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            return new com.alibaba.android.dingtalk.anrcanary.data.MemoryState(true, "trim level " + info.lastTrimLevel);
        }
        return com.alibaba.android.dingtalk.anrcanary.data.MemoryState.NORMAL;
    }
}
