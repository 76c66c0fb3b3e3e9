/*
 * Runs scheduled actions on the main thread in priority order, in batches that give the main
 * looper back once a count or time budget is spent. schedule either posts the action straight to a
 * main-looper Handler or queues it. When queuing, it posts this runnable only if no batch chain is
 * pending. run polls and executes actions by calling itself, tracking how many ran and how long
 * they took, and reposts itself when the budget runs out. mExecutionInProgress is set when a chain
 * is posted and cleared when run finds the queue empty; it is read and written under the object
 * lock.
 */
package com.taobao.rxm.schedule;

import android.os.Handler;
import android.os.Looper;

import com.taobao.rxm.common.RxModel4Phenix;

import java.util.PriorityQueue;

public class UiThreadSchedulerFront implements Scheduler, Runnable {
    private static final int MAX_COST_TIME = 8;
    /**
     * Set when the class is initialized; isUsePostAtFront measures elapsed time from it.
     */
    private static final long INIT_POST_TIME = System.currentTimeMillis();
    /**
     * Milliseconds spent in actions in the current batch, reset when the batch yields.
     */
    private long mCostTime;

    private int mCurrRecursiveDepth;

    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<ScheduledAction>(PRIORITY_QUEUE_CAPACITY);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int PRIORITY_QUEUE_CAPACITY = 200;
    /**
     * postXXXAtFront MAX ACTIVE TIME
     */
    private static final long MAX_POST_TIME = 4000;
    /**
     * sign if action queue is executing
     */
    private boolean mExecutionInProgress;

    @Override
    public void run() {
        int maxRecursiveDepth;
        // 限制次数和耗时任意一个条件满足时，释放主线程
        maxRecursiveDepth = limitMainThreadRecursiveDepth() ? RxModel4Phenix.getRecursiveDepth() : 10;
        // Cost is checked before each action, so one slow action can overshoot: after actions of
        // 3, 4 and 2 ms the cost is 9, which exceeds 8, and the next call yields.
        if (++mCurrRecursiveDepth > maxRecursiveDepth || mCostTime > MAX_COST_TIME) {
            mCurrRecursiveDepth = 0;
            mCostTime = 0;
            synchronized (this) {
                // Reposting while work remains keeps mExecutionInProgress true, so schedule does
                // not start a second chain.
                if (mPriorityQueue.size() > 0) {
                    if (isUsePostAtFront()) {
                        mHandler.postAtFrontOfQueue(this);
                    } else {
                        mHandler.post(this);
                    }
                } else {
                    mExecutionInProgress = false;
                }
            }
        } else {
            ScheduledAction someAction;
            synchronized (this) {
                someAction = mPriorityQueue.poll();
            }
            if (null != someAction) {
                long startTime = System.currentTimeMillis();
                someAction.run();
                mCostTime += System.currentTimeMillis() - startTime;
                run();
            } else {
                synchronized (this) {
                    // Clearing under the lock means a concurrent schedule either sees the flag
                    // still set before its add is polled, or sees it cleared and posts a new
                    // chain.
                    mExecutionInProgress = false;
                }
            }
        }
    }

    @Override
    public synchronized void schedule(ScheduledAction action) {
        if (RxModel4Phenix.useNormalPostUI()) {
            // In this mode the action bypasses the queue entirely.
            useNormalPostUI(action);
        } else {
            mPriorityQueue.add(action);
            if (!mExecutionInProgress && !mPriorityQueue.isEmpty()) {
                mExecutionInProgress = true;
                if (isUsePostAtFront()) {
                    mHandler.postAtFrontOfQueue(this);
                } else {
                    mHandler.post(this);
                }
            }
        }
    }

    private void useNormalPostUI(ScheduledAction action) {
        if (isUsePostAtFront()) {
            mHandler.postAtFrontOfQueue(action);
        } else {
            mHandler.post(action);
        }
        // Only actions left over from queued mode can be here; the chain is restarted to drain
        // them.
        if (!mPriorityQueue.isEmpty() && !mExecutionInProgress) {
            if (isUsePostAtFront()) {
                mHandler.postAtFrontOfQueue(this);
            } else {
                mHandler.post(this);
            }
        }
    }

    private boolean isUsePostAtFront() {
        // Front-of-queue posting applies only within 4000 ms of class initialization; after that,
        // plain post is always used.
        return RxModel4Phenix.isUsePostAtFront() && (System.currentTimeMillis() - INIT_POST_TIME < MAX_POST_TIME);
    }

    /**
     * 是否限制次数，如果限制次数，次数满或耗时完毕将释放主线程
     */
    private boolean limitMainThreadRecursiveDepth() {
        return RxModel4Phenix.limitThreadRecursiveDepth();
    }

    /**
     * get task in scheduler queue and executing status
     */
    @Override
    public String getStatus() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ui thread scheduler status:\n");
        stringBuilder.append("queue size:").append(getQueueSize()).append("\n");
        stringBuilder.append("executing:").append(mExecutionInProgress);
        return stringBuilder.toString();
    }

    @Override
    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    @Override
    public boolean isScheduleMainThread() {
        return true;
    }

}
