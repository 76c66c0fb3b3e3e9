/*
 * Runs canvas calls in order on one named HandlerThread. start() launches the thread and binds
 * mHandler to its looper. Before that, and once the thread has stopped, run, runAtFront and
 * runDelayed drop their tasks without notice. runWait blocks the caller until the posted task ends
 * or 2000 ms pass, using a ReentrantLock whose condition the task signals when it finishes.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.RequiresApi;

import com.alibaba.triver.triver_render.view.canvas.misc.FenceRunnable;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CanvasCallScheduler {
    private String name;
    private HandlerThread handlerThread;
    private Handler mHandler;
    private Lock lock;
    private Condition readyCondition;
    private int waitReadyTimeout = 2000; /*ms*/

    public CanvasCallScheduler(String schedulerName) {
        name = schedulerName;
        init();
    }

    private void init() {
        handlerThread = new HandlerThread(name);
        lock = new ReentrantLock();
        readyCondition = lock.newCondition();
    }

    public void start() {
        if (handlerThread == null) {
            init();
        }
        // Only a thread that is not alive is started, so calling start() again while running keeps
        // the same thread and handler.
        if (!handlerThread.isAlive()) {
            LogUtils.w("NCanvas", "CanvasCallSchedulerThread start");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
    }

    public void run(Runnable task) {
        runDelayed(task, 0);
    }

    /**
     * Posts ahead of every queued task, letting an urgent call overtake pending ones.
     */
    public void runAtFront(Runnable task) {
        if (handlerThread.isAlive() && mHandler != null) {
            mHandler.postAtFrontOfQueue(task);
        }
    }

    /**
     * The lock is taken before posting, so the handler thread cannot signal until await has
     * released it. The lock is then held twice, and await frees both holds, so notifyFinish can
     * enter. Without this order a fast task could signal before the wait starts, and the caller
     * would sit out the full timeout.
     */
    public void runWait(final Runnable task) {
        lock.lock();
        this.run(new Runnable() {
            @Override
            public void run() {
                task.run();
                notifyFinish();
            }
        });
        waitForFinish();
        lock.unlock();
    }

    /**
     * Posts a FenceRunnable behind the tasks already queued and hands it back to the caller.
     */
    public FenceRunnable runFence() {
        FenceRunnable fence = new FenceRunnable();
        run(fence);
        return fence;
    }

    public void runDelayed(Runnable task, long delayMillis) {
        if (handlerThread.isAlive() && mHandler != null) {
            mHandler.postDelayed(task, delayMillis);
        }
    }

    private void waitForFinish() {
        try {
            lock.lock();
            readyCondition.await(waitReadyTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtils.w("NCanvas", e);
        } finally {
            lock.unlock();
        }
    }

    private void notifyFinish() {
        try {
            lock.lock();
            readyCondition.signal();
        } finally {
            lock.unlock();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void quit() {
        try {
            // quitSafely lets messages that are already due run before the looper stops, and later
            // ones are dropped. Any exception is logged rather than thrown.
            handlerThread.quitSafely();
            LogUtils.w("NCanvas", "CanvasCallSchedulerThread quit");
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }

    public String getName() {
        return name;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
