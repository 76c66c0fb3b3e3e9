/*
 * Holds one periodic CPU reading: core count, jiffy frequency, total and process CPU time, and
 * optional process, pid-task and per-thread TaskStat values, as built by CpuTaskCollector.
 */
package app.cpu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.Map;

import metrics.collector.CollectedData;
import periodic.SampleContext;

/**
 * CPU 性能信息快照
 */
@SuppressWarnings("ClassCanBeRecord")
public final class CpuSample extends CollectedData {
    @NonNull public final SampleContext context;
    public final int cpuCount;
    public final long jiffyHz;
    public final long totalCpuTime;
    public final long processCpuTime;
    @Nullable public final TaskStat processStat;
    @Nullable public final TaskStat threadStat;
    /**
     * Keyed by thread name from the collector's name-to-index map; an empty map before the pid is
     * set.
     */
    public final Map<String, TaskStat> threadStats;

    public CpuSample(int eventType, @NonNull Map<String, ?> params, @NonNull SampleContext context, int cpuCount, long jiffyHz, long totalCpuTime, long processCpuTime, @Nullable TaskStat processStat, @Nullable TaskStat threadStat, Map<String, TaskStat> threadStats) {
        super(eventType, params);
        this.context = context;
        this.cpuCount = cpuCount;
        this.jiffyHz = jiffyHz;
        this.totalCpuTime = totalCpuTime;
        this.processCpuTime = processCpuTime;
        this.processStat = processStat;
        this.threadStat = threadStat;
        this.threadStats = threadStats;
    }

    /**
     * True only when both stats were read; CpuTaskCollector passes null for both, with zero CPU
     * times, until its pid is positive.
     */
    public final boolean hasTaskStats() {
        return processStat != null && threadStat != null;
    }
}
