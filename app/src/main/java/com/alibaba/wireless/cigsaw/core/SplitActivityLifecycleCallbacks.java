package com.alibaba.wireless.cigsaw.core;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;

/**
 * Lifecycle of activities that belong to a split, with the split they come from.
 */
public interface SplitActivityLifecycleCallbacks {
    void onSplitActivityCreated(SplitBriefInfo splitBriefInfo, Activity activity, Bundle savedInstanceState);

    void onSplitActivityStarted(SplitBriefInfo splitBriefInfo, Activity activity);

    void onSplitActivityResumed(SplitBriefInfo splitBriefInfo, Activity activity);

    void onSplitActivityPaused(SplitBriefInfo splitBriefInfo, Activity activity);

    void onSplitActivityStopped(SplitBriefInfo splitBriefInfo, Activity activity);

    void onSplitActivitySaveInstanceState(SplitBriefInfo splitBriefInfo, Activity activity, Bundle outState);

    void onSplitActivityDestroyed(SplitBriefInfo splitBriefInfo, Activity activity);
}
