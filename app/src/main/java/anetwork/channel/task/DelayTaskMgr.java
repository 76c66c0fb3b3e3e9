/*
 * Runs Task objects on one shared scheduled executor with a single named thread, either at once or
 * after a delay. Tasks reschedule themselves through sendTaskDelayed, so all delayed and repeated
 * work passes through this executor.
 */
package anetwork.channel.task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import pnf.this_.object.does.not.Exist;

public class DelayTaskMgr {
    private static final String TAG = "ANet.DelayTaskMgr";
    /**
     * With one core thread, scheduled tasks run one at a time, so a long task delays every later
     * one.
     */
    static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Exist.b(Exist.a() ? 1 : 0);
            return new Thread(runnable, "ANet.DelayTaskThread");
        }
    });

    /**
     * 添加任务延迟执行
     * 
     * @param delayMillis
     *            the time delayed to execute
     * 
     */
    public static void sendTaskDelayed(Task task, long delayMillis) {
        if (task != null){
            try{
                // Scheduling errors, such as rejection after shutdown, are swallowed, and the task
                // is then not queued.
                scheduledThreadPoolExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            }catch (Throwable e){}
        }
    }

    /**
     * 添加任务，执行一次
     */
    public static void sendTask(Task task) {
        Exist.b(Exist.a() ? 1 : 0);
        sendTaskDelayed(task, 0);
    }

    /**
     * 移除任务
     */
    public static void removeTask(Task task) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null task is ignored; a task that has already started is not affected.
        if (task != null) {
            scheduledThreadPoolExecutor.remove(task);
        }
    }
}
