// Stand-in for the interface com.alibaba.android.dingtalk.landanor.base.monitor.FreezeTaskListener of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Told by FreezeTaskMonitor of a main-thread task that froze: its duration and the coarse freeze duration.
package com.alibaba.android.dingtalk.landanor.base.monitor;

public interface FreezeTaskListener {
    void onTaskFreeze(long taskDuration, long coarseFreezeDuration);
}
