package schedule.core;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.schedule.executor.ExecuteConstants;
import com.alibaba.wireless.schedule.executor.ITaskExecutor;
import com.alibaba.wireless.util.Handler_;

import schedule.task.Task2;
import scheduleevent.TaskEvent;

/**
 * Runs each task as it asks: on the calling thread (SYNC), on the main thread (UI), on the thread
 * pool once the main thread is idle (IDLE, through the TaskScheduler), and on the thread pool
 * otherwise. A task is marked running while it runs.
 */
public final class ThreadPoolTaskExecutor implements ITaskExecutor {

    @Override
    public void executeTask(final Task2 task, final TaskEvent taskEvent) {
        if (task == null || taskEvent == null) {
            return;
        }
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                task.setStatus(Task2.STATUS_RUNNING);
                try {
                    task.run(taskEvent);
                } finally {
                    task.setStatus(Task2.STATUS_WAITING);
                }
            }
        };
        int type = task.getExecuteType();
        if (type == ExecuteConstants.SYNC) {
            run.run();
        } else if (type == ExecuteConstants.UI) {
            Handler_.getMainHandler().post(run);
        } else if (type == ExecuteConstants.IDLE) {
            TaskScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AliThreadPool.runNow(run);
                }
            });
        } else {
            AliThreadPool.runNow(run);
        }
    }
}
