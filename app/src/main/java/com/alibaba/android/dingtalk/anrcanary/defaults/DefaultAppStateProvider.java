// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultAppStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The provider used when the config gives none: it reads whether this process is in the foreground
// from the system; the current page is not known to it and stays empty.
// It lies in src/main/java because it implements the tree's IAppStateProvider.
package com.alibaba.android.dingtalk.anrcanary.defaults;

import android.app.ActivityManager;

import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.landanor.data.AppState;

public class DefaultAppStateProvider implements IAppStateProvider {
    private static final DefaultAppStateProvider sInstance = new DefaultAppStateProvider();

    public DefaultAppStateProvider() {
    }

    public static DefaultAppStateProvider getInstance() {
        return sInstance;
    }

    @Override
    public AppState getAppState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        boolean background = info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return AppState.Builder.newBuilder().isBackground(background).build();
    }
}
