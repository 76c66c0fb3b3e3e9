/*
 * Carries the result of an abnormal-CPU check: CPU time arrays, the process TaskStat and the
 * thread TaskStat lists taken at the start and end of the watch window, an optional stack and
 * thread, and the per-thread stacks gathered by StackSampler. The copy constructor is how
 * StackSampler attaches its stacks to the snapshot it was given.
 */
package app.cpu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import metrics.collector.CollectedData;

public final class CpuSnapshot extends CollectedData {
    public final Thread thread;
    public final long[] startCpuTime;
    public final long[] endCpuTime;
    // 开始和结束的进程日志
    @NonNull public final TaskStat startProcessStat;
    @NonNull public final TaskStat endProcessStat;
    // 开始和结束的所有线程日志
    @NonNull public final List<TaskStat> startThreadStats;
    @NonNull public final List<TaskStat> endThreadStats;
    public final StackTraceElement[] stackTraces;
    // 采样得到的堆栈信息，以线程名为 key
    public Map<String, List<StackTraceElement[]>> threadStackTraces;

    public CpuSnapshot(int eventType, @Nullable Map<String, ?> params, long[] startCpuTime, long[] endCpuTime, @NonNull TaskStat startProcessStat, @NonNull TaskStat endProcessStat, @NonNull List<TaskStat> startThreadStats, @NonNull List<TaskStat> endThreadStats, StackTraceElement[] stackTraces, Thread thread) {
        super(eventType, params);
        this.startCpuTime = startCpuTime;
        this.endCpuTime = endCpuTime;
        this.startProcessStat = startProcessStat;
        this.endProcessStat = endProcessStat;
        this.startThreadStats = startThreadStats;
        this.endThreadStats = endThreadStats;
        this.stackTraces = stackTraces;
        this.thread = thread;
    }

    /**
     * 复制一个 {@link CpuSnapshot} 并更新 {@link #threadStackTraces} 字段（最终采样得到的结果）
     */
    public CpuSnapshot(@NonNull CpuSnapshot cpuSnapshot, HashMap<String, List<StackTraceElement[]>> threadStackTraces) {
        // Copies references, so the arrays and lists are shared with the source snapshot rather
        // than duplicated.
        this(cpuSnapshot.eventType, cpuSnapshot.params, cpuSnapshot.startCpuTime, cpuSnapshot.endCpuTime, cpuSnapshot.startProcessStat, cpuSnapshot.endProcessStat, cpuSnapshot.startThreadStats, cpuSnapshot.endThreadStats, cpuSnapshot.stackTraces, cpuSnapshot.thread);
        this.threadStackTraces = threadStackTraces;
    }
}
