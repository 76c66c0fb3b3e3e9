package app.cpu;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.AsyncCollectCallback;
import com.taobao.monitor.performance.cpu.CpuUsageTracker;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one watch interval after {@link CpuAbnormalCollector#collectAsync}: takes the end readings
 * of CPU time, process and threads, keeps them with the start readings in a {@link CpuSnapshot}
 * (with the main thread and its stack at that moment), then samples the stacks of every live
 * thread through the collector's {@link CpuAbnormalCollector.StackSampler}, which reports the
 * snapshot and ends the collection.
 */
public final class CpuWatchTask implements Runnable {
    /** Interval between two stack samples. */
    public static final long SAMPLE_INTERVAL_MILLIS = 1000L;

    public final CpuAbnormalCollector owner;
    public final List<TaskStat> startThreadStats;
    public final AsyncCollectCallback<CpuSnapshot> callback;
    public final int eventType;
    public final Map params;
    public final long[] startCpuTime;
    public final TaskStat startProcessStat;

    public CpuWatchTask(@NonNull CpuAbnormalCollector owner, List<TaskStat> startThreadStats, @NonNull AsyncCollectCallback callback, int eventType, Map params, long[] startCpuTime, TaskStat startProcessStat) {
        this.owner = owner;
        this.startThreadStats = startThreadStats;
        this.callback = callback;
        this.eventType = eventType;
        this.params = params;
        this.startCpuTime = startCpuTime;
        this.startProcessStat = startProcessStat;
    }

    @Override
    public final void run() {
        long[] endCpuTime = CpuUsageTracker.getCpuTime();
        TaskStat endProcessStat = owner.taskTracker.of();
        List<TaskStat> endThreadStats = owner.taskTracker.ofAllThread();
        // Without both process readings there is nothing to compare: the collection fails and a
        // later request may start a new one.
        if (startProcessStat == null || endProcessStat == null) {
            owner.sampling = false;
            callback.onFail("process stat unavailable");
            return;
        }
        Thread mainThread = Looper.getMainLooper().getThread();
        CpuSnapshot snapshot = new CpuSnapshot(eventType, params, startCpuTime, endCpuTime, startProcessStat, endProcessStat,
                startThreadStats, endThreadStats, mainThread.getStackTrace(), mainThread);
        ArrayList<WeakReference<Thread>> liveThreads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            liveThreads.add(new WeakReference<>(thread));
        }
        // The sampler runs on the collector's handler, the thread that reads and writes sampling.
        owner.handler.post(owner.new StackSampler(SAMPLE_INTERVAL_MILLIS, liveThreads, callback, snapshot));
    }
}
