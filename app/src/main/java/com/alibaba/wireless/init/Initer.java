/*
 * Wraps an initialization task so it runs at most once and registers it with IniterManager as soon
 * as it is constructed. run() executes the task under an atomic start flag, then marks it done
 * under this object's monitor and wakes waiters. checkInit() runs the task in the caller's thread
 * if nobody is running it yet, then waits for completion: without limit in debug builds, up to 20
 * seconds otherwise.
 */
package com.alibaba.wireless.init;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Detailed Description:
 * 提前初始化类, 用来处理初始化流程的入口
 **/
public class Initer implements Runnable {
    private static final String TAG = Initer.class.getSimpleName();
    public static final int NOR = 0;
    public static final int HIGH = 1;
    protected int level = NOR;
    private String taskName;
    /**
     * Set only in run's finally block, so it becomes true even when the task threw.
     */
    private volatile boolean isInit = false;
    private Runnable initTask = null;
    private volatile boolean isRunning = false;
    /**
     * The atomic start flag keeps the task to a single execution across every thread that calls
     * run or checkInit.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    public String getTaskName() {
        return taskName;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public Initer(String taskName, int level, Runnable initTask) {
        this.taskName = taskName;
        this.initTask = initTask;
        // The manager keys by task name, so a later Initer with the same name replaces this one in
        // its map.
        IniterManager.registerIniter(this, level);
    }

    public Initer(String taskName, Runnable initTask) {
        this.taskName = taskName;
        this.initTask = initTask;
        IniterManager.registerIniter(this);
    }

    /*
     * 这个方法要处理3种情况
     * 1. 未进入过初始化方法
     * 2. 正在初始化中
     * 3. 已经初始化完毕
     * 实际上第2和第3情况区别不大， 加上同步锁就可以保证不会有问题了
     * */
    public synchronized void checkInit() {
        // If another thread is already running the task, this skips straight to waiting; otherwise
        // the task runs here while holding this monitor.
        if (!isRunning) {
            run();
        }
        // in debug mode wait without a timeout
        if (!isInit) {
            try {
                if (Global.isDebug()) {
                    Log.d(TAG, taskName + " is be waited");
                    // wait releases the monitor, so run's finally block can enter
                    // synchronized(this) and call notifyAll.
                    wait();
                } else {
                    // After 20 000 ms this returns even if the task has not finished.
                    wait(20 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // Only the first caller runs the task; the check does not take this monitor, which
        // checkInit holds while it runs the task.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        if (Global.isDebug()) {
            Log.d(TAG, taskName + "start");
        }
        try {
            isRunning = true;
            // Exceptions from the task are logged, not rethrown, and the finally block still marks
            // it done.
            initTask.run();
        } catch (Exception e) {
            Log.e(TAG, "taskName=" + taskName, e);
        } finally {
            synchronized (this) {
                isInit = true;
                notifyAll();
            }
        }
        if (Global.isDebug()) {
            Log.d(TAG, taskName + "end");
        }
    }

    public String key() {
        return taskName;
    }
}
