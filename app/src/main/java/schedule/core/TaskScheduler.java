package schedule.core;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the work that waits for the main thread to be idle. schedule() asks the main looper for
 * one idle pass when work is waiting; that pass runs all of it, and the next schedule() asks again.
 */
public final class TaskScheduler implements MessageQueue.IdleHandler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final List<Runnable> waiting = new ArrayList<>();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Queues work for the next idle pass of the main thread. */
    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (waiting) {
            waiting.add(runnable);
        }
    }

    public void schedule() {
        synchronized (waiting) {
            if (waiting.isEmpty()) {
                return;
            }
        }
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Removing first keeps at most one registration on the queue.
                Looper.myQueue().removeIdleHandler(TaskScheduler.this);
                Looper.myQueue().addIdleHandler(TaskScheduler.this);
            }
        });
    }

    /** Runs the waiting work once; returning false drops this handler until the next schedule(). */
    @Override
    public boolean queueIdle() {
        List<Runnable> toRun;
        synchronized (waiting) {
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
        return false;
    }
}
