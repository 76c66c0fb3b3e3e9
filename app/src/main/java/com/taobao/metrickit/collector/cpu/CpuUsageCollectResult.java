/*
 * Carries one CPU usage sample tied to a typed operation. It holds the CPU count, the jiffy rate,
 * and total and idle system CPU time, plus TaskStat snapshots for the process, the main thread and
 * a set of named threads. Nothing is derived here; consumers read the raw values and may call
 * isValidStat to tell a full sample from an empty one.
 */
package com.taobao.metrickit.collector.cpu;

import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.collector.opt.TypedOperation;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.Map;

public class CpuUsageCollectResult extends DefaultCollectorResult {
    private final TypedOperation typedOperation;
    private final int cpuNum;
    /**
     * Kept with the sample so jiffy counts in the TaskStat values can be turned into time without
     * a global lookup.
     */
    private final long jiffyHz;
    private final long totalCpuTime;
    private final long idleCpuTime;
    private final TaskStat processStat;
    private final TaskStat mainThreadStat;
    /**
     * Alias to stat for each extra thread being watched; empty in placeholder samples.
     */
    private final Map<String, TaskStat> monitorTasks;

    public CpuUsageCollectResult(int eventType, Map<String, ?> eventData, TypedOperation typedOperation,
                                 int cpuNum, long jiffyHz, long totalCpuTime, long idleCpuTime,
                                 TaskStat processStat, TaskStat mainThreadStat,
                                 Map<String, TaskStat> monitorTasks) {
        super(eventType, eventData);
        this.typedOperation = typedOperation;
        this.cpuNum = cpuNum;
        this.jiffyHz = jiffyHz;
        this.totalCpuTime = totalCpuTime;
        this.idleCpuTime = idleCpuTime;
        this.processStat = processStat;
        this.mainThreadStat = mainThreadStat;
        this.monitorTasks = monitorTasks;
    }

    public TypedOperation getTypedOperation() {
        return typedOperation;
    }

    public int getCpuNum() {
        return cpuNum;
    }

    public long getJiffyHz() {
        return jiffyHz;
    }

    public long getTotalCpuTime() {
        return totalCpuTime;
    }

    public long getIdleCpuTime() {
        return idleCpuTime;
    }

    public TaskStat getProcessStat() {
        return processStat;
    }

    public TaskStat getMainThreadStat() {
        return mainThreadStat;
    }

    /**
     * False when the collector built a placeholder because the main thread id was not yet known;
     * both stats are then null.
     */
    public boolean isValidStat() {
        return processStat != null && mainThreadStat != null;
    }

    public Map<String, TaskStat> getMonitorTasks() {
        return monitorTasks;
    }
}
