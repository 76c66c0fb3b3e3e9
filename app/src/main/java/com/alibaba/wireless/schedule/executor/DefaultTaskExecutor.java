/*
 * Dispatches a task by its execute type. ASYNC runs on AliThreadPool, SYNC runs on the calling
 * thread, and UI is posted to Handler_. IDLE waits for the IdleHandler and then moves to the pool.
 * Other types, such as INTELLIGENT, are not run.
 */
package com.alibaba.wireless.schedule.executor;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;

import schedule.task.Task2;
import scheduleevent.TaskEvent;

public class DefaultTaskExecutor implements ITaskExecutor {
    private IdleHandler mHandler = IdleHandler.getInstance();

    @Override
    public void executeTask(final Task2 task, final TaskEvent point) {
        // A null task or event means nothing runs.
        if (task == null || point == null) {
            return;
        }

        if (task.getExecuteType() == ExecuteConstants.ASYNC) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    task.run(point);
                }
            });
        } else if (task.getExecuteType() == ExecuteConstants.SYNC) {
            task.run(point);
        } else if (task.getExecuteType() == ExecuteConstants.UI) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    task.run(point);
                }
            });
        } else if (task.getExecuteType() == ExecuteConstants.IDLE) {
            // The idle callback only hands the work to the thread pool, so the task body never
            // runs on the looper thread whose queue went idle.
            mHandler.postIdle(new Runnable() {
                @Override
                public void run() {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            task.run(point);
                        }
                    });
                }
            });
        }
    }

}
