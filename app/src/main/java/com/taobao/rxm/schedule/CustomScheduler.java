/*
 * Runs scheduled actions in priority order on whichever executor the chosen constructor supplied,
 * an Android Handler or an ExecutorService. schedule adds to a shared PriorityQueue under the
 * object lock and dispatches this runnable once. Each run then drains the queue in
 * ScheduledAction's natural ordering.
 */
package com.taobao.rxm.schedule;

import android.os.Handler;

import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;

public class CustomScheduler implements Scheduler, Runnable {
    private static final int PRIORITY_QUEUE_CAPACITY = 200;

    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<ScheduledAction>(PRIORITY_QUEUE_CAPACITY);
    private ExecutorService mExecutorService;
    private Handler mHandler;

    public CustomScheduler(Handler handler) {
        mHandler = handler;
    }

    /**
     * @param executorService Scheduler thread
     */
    public CustomScheduler(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    @Override
    public synchronized void schedule(ScheduledAction action) {
        mPriorityQueue.add(action);
        // There is one dispatch per scheduled action, but a run drains everything, so later
        // dispatches may find the queue empty and return at once.
        if (null != mHandler) {
            mHandler.post(this);
        } else if (null != mExecutorService) {
            mExecutorService.submit(this);
        }
    }

    @Override
    public String getStatus() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CustomScheduler:\n");
        stringBuilder.append("queue size:").append(getQueueSize());
        return stringBuilder.toString();
    }

    @Override
    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    @Override
    public void run() {
        ScheduledAction someAction;
        // Only the poll is locked; the action runs outside the lock, so schedule calls from other
        // threads are not blocked while it executes.
        synchronized (this) {
            someAction = mPriorityQueue.poll();
        }
        if (null != someAction) {
            someAction.run();
            // The self-call continues the drain, so the stack grows by one frame per queued
            // action.
            run();
        }
    }

    @Override
    public boolean isScheduleMainThread() {
        return false;
    }
}
