/*
 * Wraps ActivityManager.getRunningAppProcesses with a process-wide cache that is reused for five
 * seconds. A lock-free fast path serves fresh entries, and a locked re-check ensures that only one
 * caller refreshes an expired entry.
 */
package com.alibaba.wireless.adapter;

import android.app.ActivityManager;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * Caches the result of getRunningAppProcesses for INTERVAL milliseconds.
 */
@Keep
public class ActivityManagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    private static final long INTERVAL = 5_000;

    /**
     * The cached list is shared by every caller and returned as is. Both fields are volatile, so
     * the fast path sees writes made under the lock.
     */
    private static volatile List<ActivityManager.RunningAppProcessInfo> sCache;
    private static volatile long sLastTime;

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ActivityManager.RunningAppProcessInfo>) surgeon.surgeon$dispatch("1", new Object[]{manager});
        }
        final long now = SystemClock.elapsedRealtime();
        if (null != sCache && (now - sLastTime) < INTERVAL) {
            return sCache;
        }
        synchronized (ActivityManagerAdapter.class) {
            // re-check under the lock
            final long now2 = SystemClock.elapsedRealtime();
            // For example, if the cache is filled at 1000 ms, a call at 4000 ms reuses it, and a
            // call at 6000 ms (5000 ms elapsed) queries again. A null result leaves sCache null,
            // which forces a fresh query on the next call.
            if (null == sCache || (now2 - sLastTime) >= INTERVAL) {
                List<ActivityManager.RunningAppProcessInfo> process = manager.getRunningAppProcesses();
                sCache = process;
                sLastTime = now2;
            }
            return sCache;
        }
    }
}
