package schedule.task;

import com.alibaba.wireless.schedule.executor.ExecuteConstants;

import scheduleevent.TaskEvent;

/**
 * A task of the schedule: it says by its id who it is, whether an event should run it, and how it
 * runs (ExecuteConstants: on the calling thread, on the pool, on the main thread or when the main
 * thread is idle; on the pool unless a task says otherwise). The executor marks it running (status
 * 4) while it runs.
 */
public abstract class Task2 {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 4;

    private volatile int status = STATUS_WAITING;

    public abstract String getId();

    public abstract boolean shouldRun(TaskEvent event);

    public abstract void run(TaskEvent event);

    public int getExecuteType() {
        return ExecuteConstants.ASYNC;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
