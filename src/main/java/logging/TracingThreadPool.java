/*
 * Runs tasks on a single worker thread and wraps each run in an Android trace section named after
 * the task. beforeExecute opens the section and afterExecute closes it on that same worker thread,
 * so each task gets exactly one section.
 */
package logging;

import android.os.Trace;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TracingThreadPool extends ThreadPoolExecutor {
    private static transient ISurgeon $surgeonFlag;
    public final TaskExecutor2 tracker;

    public TracingThreadPool(TaskExecutor2 tracker, TimeUnit unit, LinkedBlockingQueue linkedBlockingQueue, TaskExecutor2.PoolThreadFactory threadFactory, TaskExecutor2.PoolRejectHandler rejectHandler) {
        // Core and maximum pool size are both 1, so queued tasks run one at a time in queue order.
        super(1, 1, 30L, unit, linkedBlockingQueue, threadFactory, rejectHandler);
        this.tracker = tracker;
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable th) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, runnable, th});
            return;
        }
        super.afterExecute(runnable, th);
        // This endSection must match the beginSection made in beforeExecute on this thread.
        // Hooking key 1 without key 2, or the reverse, leaves the sections unbalanced.
        Trace.endSection();
    }

    @Override
    public final void beforeExecute(Thread thread, Runnable runnable) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, thread, runnable});
            return;
        }
        super.beforeExecute(thread, runnable);
        // Name the trace section after the wrapped task's class, not the wrapper's
        Object task = runnable;
        if (runnable instanceof TaskExecutor2.WrappedTask) {
            task = ((TaskExecutor2.WrappedTask) runnable).task;
        }
        Trace.beginSection("Escape.stage.AliThreadPool." + TaskExecutor2.getTaskName(this.tracker, task.getClass()));
    }
}
