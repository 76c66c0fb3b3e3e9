/*
 * Captures a starting CPU baseline for the process and all its threads, then schedules a delayed
 * watch task that compares against it; a nested sampler later records stack traces of still-live
 * threads a fixed number of times and reports a CpuSnapshot through the callback. The sampling
 * flag is the shared state that serialises this work: collectAsync sets it and returns early while
 * it is true, and the sampler clears it when it reports. Every delayed step is posted on the one
 * handler, so the steps run in order on its thread.
 */
package app.cpu;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;


import com.taobao.metrickit.collector.AsyncCollectCallback;
import com.taobao.monitor.performance.cpu.CpuUsageTracker;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.RemoteConfig;
import metrics.collector.AsyncCollector;

/**
 * 记录开始时的 CPU 时间、进程和线程信息，间隔一段时间后交给 {@link CpuWatchTask} 处理。
 * 同一时间只进行一次采集。
 */
public final class CpuAbnormalCollector extends AsyncCollector<CpuSnapshot> {
    /**
     * Returned by getHandler and used both for the delayed watch task and for every sampler tick.
     */
    public final Handler handler;
    public final LinuxTaskTracker taskTracker;
    public final int processId = android.os.Process.myPid();
    /**
     * While true, further collectAsync calls are dropped rather than queued; only StackSampler
     * resets it.
     */
    public boolean sampling = false;

    public CpuAbnormalCollector(@NonNull Application app, @NonNull Handler handler) {
        this.handler = handler;
        this.taskTracker = new LinuxTaskTracker(app.getPackageName());
    }

    @Override
    public final void onForceClosed() {
    }

    @Override
    public final Handler getHandler() {
        return handler;
    }

    @Override
    public final void collectAsync(int eventType, @NonNull Map params, @NonNull AsyncCollectCallback callback) {
        if (sampling) {
            return;
        }
        // Set before the baseline is read, so a repeat request during the watch interval returns
        // at the check above.
        sampling = true;
        // 形成 cpu 概要日志
        final long[] startCpuTime = CpuUsageTracker.getCpuTime();
        final TaskStat startProcessStat = taskTracker.of();
        final List<TaskStat> startThreadStats = taskTracker.ofAllThread();
        // Length of the watch window, read from remote config with a default of 20000 ms, so by
        // default 20 seconds of CPU time separate the two snapshots.
        final long interval = RemoteConfig.getLong("config_cpu_abnormal_watch_interval", 20000L);
        handler.postDelayed(new CpuWatchTask(this, startThreadStats, callback, eventType, params, startCpuTime, startProcessStat), interval);
    }

    /**
     * 按固定间隔对存活线程的堆栈进行采样
     */
    public final class StackSampler implements Runnable {
        /**
         * 采样间隔
         */
        public final long intervalMillis;
        /**
         * 采样次数
         */
        public int sampleCount = 0;
        /**
         * 当前存活的所有线程
         */
        public final List<WeakReference<Thread>> liveThreads;
        /**
         * 采样结束后的回调
         */
        public final AsyncCollectCallback<CpuSnapshot> callback;
        public final CpuSnapshot result;

        public final long maxStackCount = RemoteConfig.getLong("config_cpu_abnormal_stack_count", 5L);

        /**
         * 暂存需要被记录，但是还没记录入 {@link #result} 的堆栈
         */
        @NonNull
        public final HashMap<String, List<StackTraceElement[]>> threadStacks = new HashMap<>();

        public StackSampler(long intervalMillis, @NonNull ArrayList<WeakReference<Thread>> liveThreads, @NonNull AsyncCollectCallback<CpuSnapshot> callback, CpuSnapshot result) {
            this.intervalMillis = intervalMillis;
            this.liveThreads = liveThreads;
            this.callback = callback;
            this.result = result;
        }

        @Override
        final public void run() {
            // The next tick is posted before this one samples; with maxStackCount 5, runs at
            // counts 0 to 3 post another and the run at count 4 does not, giving exactly five
            // sampling passes.
            final long nextCount = sampleCount + 1;
            if (maxStackCount > nextCount) {
                handler.postDelayed(this, intervalMillis);
            }
            sampleCount++; // 采样计数

            { // 执行采样
                // 采样所有存活的线程
                Iterator<WeakReference<Thread>> iterator = liveThreads.iterator();
                //noinspection WhileLoopReplaceableByForEach
                while (iterator.hasNext()) {
                    Thread thread = iterator.next().get();
                    if (thread == null) {
                        // Dead threads are pruned so the emptiness check below can end sampling
                        // early.
                        iterator.remove();
                        continue;
                    }
                    // Stacks are grouped by thread name, so threads that share a name end up in
                    // one list.
                    List<StackTraceElement[]> stack = threadStacks.get(thread.getName());
                    if (stack == null) {
                        stack = new ArrayList<>();
                        threadStacks.put(thread.getName(), stack);
                    }
                    stack.add(thread.getStackTrace()); // 返回的堆栈顺序是上层栈先
                }
            }

            // 采样次数达到上限时调用 onSuccess，并关闭
            if (maxStackCount <= sampleCount) {
                callback.onSuccess(new CpuSnapshot(result, threadStacks));
                sampling = false;
            }

            // 全部存活的线程已结束，调用 onSuccess，并关闭
            if (liveThreads.isEmpty()) {
                // 终止后续的采样
                handler.removeCallbacks(this);
                callback.onSuccess(new CpuSnapshot(result, threadStacks));
                sampling = false;
            }
        }
    }

}
