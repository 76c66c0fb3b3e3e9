/*
 * Keeps a process-wide group of FreezeTaskListener objects in one static ListenerMgr and lets
 * callers add and remove them. notifyTaskFreeze passes a task's duration and its coarse freeze
 * duration to the listeners through the manager's startNotify callback.
 */
package com.alibaba.android.dingtalk.landanor.base.monitor;

import com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr;

public class FreezeTaskMonitor {
    private static final ListenerMgr<FreezeTaskListener> sListenerMgr = new ListenerMgr<>();
    
    public static void registerFreezeTaskListener(FreezeTaskListener listener) {
        sListenerMgr.register(listener);
    }
    
    public static void unregisterFreezeTaskListener(FreezeTaskListener listener) {
        sListenerMgr.unregister(listener);
    }
    
    /**
     * Both durations are final so the anonymous callback can pass them on unchanged.
     */
    public static void notifyTaskFreeze(final long taskDuration, final long coarseFreezeDuration) {
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<FreezeTaskListener>() {
            @Override
            public void onNotify(FreezeTaskListener listener) {
                listener.onTaskFreeze(taskDuration, coarseFreezeDuration);
            }
        });
    }
}
