/*
 * Samples system, process, main-thread and extra-thread CPU stats for each typed operation and
 * packs them into a CpuUsageCollectResult. The main thread id is learned from a task posted to the
 * main looper at construction. Extra threads are registered by alias through the inner handler.
 * Until the id is known, doCollect returns a placeholder with zero times and null stats.
 */
package com.taobao.metrickit.collector.cpu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.metrickit.collector.opt.TypedOperation;
import com.taobao.metrickit.collector.opt.TypedOperationCollector;
import com.taobao.monitor.performance.cpu.CpuUsageTracker;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CpuUsageCollector extends TypedOperationCollector<CpuUsageCollectResult> {
    protected final LinuxTaskTracker linuxTaskTracker;
    /**
     * Volatile because it is written on the main thread and read by doCollect; zero until the
     * posted task runs.
     */
    protected volatile long mainThreadTid;
    /**
     * Alias to thread id; written only inside tasks posted to the inner handler.
     */
    private final Map<String, Integer> monitorThreads = new HashMap<>();
    private final Handler defaultInnerHandler;

    public CpuUsageCollector(String processName, Handler defaultInnerHandler) {
        this.linuxTaskTracker = new LinuxTaskTracker(processName);
        this.defaultInnerHandler = defaultInnerHandler;
        // Runs later on the main thread, so myTid there yields the main thread's id rather than
        // the caller's.
        new Handler(Looper.getMainLooper()).post(() -> mainThreadTid = android.os.Process.myTid());
    }

    public void addMonitorThread(final String threadAlias, final int tid) {
        defaultInnerHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty or null alias is dropped; a repeated alias replaces the earlier id.
                if (TextUtils.isEmpty(threadAlias)) {
                    return;
                }
                monitorThreads.put(threadAlias, tid);
            }
        });
    }

    @Override
    public void onForceClosed() {

    }

    @Override
    public CpuUsageCollectResult doCollect(TypedOperation operation, int eventType, Map<String, ?> extras) {
        // Until the main thread id is known, return counts with zero times and null stats, which
        // makes isValidStat false.
        if (mainThreadTid <= 0) {
            return new CpuUsageCollectResult(eventType, extras, operation, CpuUsageTracker.getCpuNum(),
                    LinuxTaskTracker.getJiffyHz(), 0,  0, null, null, Collections.emptyMap());
        }

        // Element 0 becomes the total and element 1 the idle time, in the order the result
        // constructor takes them.
        long[] cpuTime = CpuUsageTracker.getCpuTime();
        Map<String, TaskStat> monitorJiffies = new HashMap<>();
        for (Map.Entry<String, Integer> entry : monitorThreads.entrySet()) {
            // Each registered thread id is sampled into a fresh map, so the result does not hold
            // the live registry.
            monitorJiffies.put(entry.getKey(), linuxTaskTracker.of(entry.getValue()));
        }

        return new CpuUsageCollectResult(eventType, extras, operation, CpuUsageTracker.getCpuNum(),
                LinuxTaskTracker.getJiffyHz(), cpuTime[0], cpuTime[1], linuxTaskTracker.of(),
                linuxTaskTracker.of(mainThreadTid), monitorJiffies);
    }
}
