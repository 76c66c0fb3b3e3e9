/*
 * Holds a before/after pair of CPU snapshots for one abnormal-CPU event, and derives the process
 * load rate from the change between them. The whole-system CPU times are two-element arrays, and
 * only their first elements are used here, as the elapsed total. Process and per-thread TaskStat
 * samples sit beside stack traces and the thread judged the main cause. A second constructor adds
 * a map of stack traces to an existing result.
 */
package com.taobao.metrickit.collector.cpu;

import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.List;
import java.util.Map;

public class CpuAbnormalCollectResult extends DefaultCollectorResult {
    private final long[] beforeCpuTime;
    private final long[] afterCpuTime;
    private final TaskStat beforeProcessStat;
    private final TaskStat afterProcessStat;
    private final List<TaskStat> beforeAllThreadStats;
    private final List<TaskStat> afterAllThreadStats;
    private final StackTraceElement[] keyStackTraces;
    private final Thread mainCauseThread;
    private Map<String, List<StackTraceElement[]>> stackTraces;

    public CpuAbnormalCollectResult(int eventType, Map<String, ?> eventData, long[] beforeCpuTime, long[] afterCpuTime,
                                    TaskStat beforeProcessStat, TaskStat afterProcessStat,
                                    List<TaskStat> beforeAllThreadStats, List<TaskStat> afterAllThreadStats,
                                    StackTraceElement[] keyStackTraces, Thread mainCauseThread) {
        super(eventType, eventData);
        this.beforeCpuTime = beforeCpuTime;
        this.afterCpuTime = afterCpuTime;
        this.beforeProcessStat = beforeProcessStat;
        this.afterProcessStat = afterProcessStat;
        this.beforeAllThreadStats = beforeAllThreadStats;
        this.afterAllThreadStats = afterAllThreadStats;
        this.keyStackTraces = keyStackTraces;
        this.mainCauseThread = mainCauseThread;
    }

    /**
     * Rebuilds the result from another instance and adds the stack trace map; arrays, lists and
     * stats are shared by reference, not copied.
     */
    public CpuAbnormalCollectResult(CpuAbnormalCollectResult copy, Map<String, List<StackTraceElement[]>> stackTraces) {
        this(copy.getEventType(), copy.eventData, copy.beforeCpuTime, copy.afterCpuTime, copy.beforeProcessStat, copy.afterProcessStat, copy.beforeAllThreadStats, copy.afterAllThreadStats, copy.keyStackTraces, copy.mainCauseThread);
        this.stackTraces = stackTraces;
    }

    /**
     * Only the two system CPU arrays are checked, and each must have exactly two elements; the
     * process stats are not checked here.
     */
    public boolean canComputeLoadRate() {
        return !(null == afterCpuTime || afterCpuTime.length != 2 || null == beforeCpuTime || beforeCpuTime.length != 2);
    }

    /**
     * Elapsed system CPU time is the difference of the first array elements only; the second
     * element plays no part.
     */
    public long totalCost() {
        return afterCpuTime[0] - beforeCpuTime[0];
    }

    public float getProcessLoadRate() {
        if (!canComputeLoadRate()) {
            return 0f;
        }
        long totalTimeCost = totalCost();
        // Process CPU use in jiffies is user time plus system time after, minus the same sum
        // before.
        long processTimeCost = afterProcessStat.utime + afterProcessStat.stime - beforeProcessStat.stime - beforeProcessStat.utime;
        // Jiffies become milliseconds via 1000 / jiffy rate, then are divided by the elapsed
        // total. For example, at 100 Hz, 50 jiffies give 500, and a total of 1000 gives 0.5; a
        // total of zero or less returns 0.
        return totalTimeCost > 0
                ? (1000f / LinuxTaskTracker.getJiffyHz() * processTimeCost * 1f) / totalTimeCost
                : 0f;
    }

    public List<TaskStat> getBeforeAllThreadStats() {
        return beforeAllThreadStats;
    }

    public List<TaskStat> getAfterAllThreadStats() {
        return afterAllThreadStats;
    }

    public StackTraceElement[] getKeyStackTraces() {
        return keyStackTraces;
    }

    public Thread getMainCauseThread() {
        return mainCauseThread;
    }

    public Map<String, List<StackTraceElement[]>> getStackTraces() {
        return stackTraces;
    }
}
