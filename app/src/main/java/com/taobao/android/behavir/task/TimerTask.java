/*
 * Re-posts itself on a shared handler to start the wrapped task repeatedly at a fixed interval.
 * start decrements the remaining count and posts this task with the interval. Each run first
 * re-arms through start when the loop is infinite or the count is still positive, then starts the
 * wrapped task unless an onPage task has left its page. A repeatTimes of Short.MIN_VALUE means
 * unlimited, and the interval is raised to at least 100 ms.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.tao.log.TLog;

/**
 * 重复提交Task类
 */
public class TimerTask extends DecoratorTask implements Runnable {

    /**
     * Floor for the interval in milliseconds; a requested 50 becomes 100.
     */
    private static final int MIN_INTERVAL_TIME = 100;
    private static final String TAG = "BHRTimerTask";
    /**
     * Sentinel repeat count that makes the loop endless.
     */
    private static final int UNLIMITED_CODE = Short.MIN_VALUE;
    /**
     * Shared by all TimerTask instances and bound to the looper of the thread that first calls
     * getHandler, or the main looper when that thread has none.
     */
    private static Handler sHandler = null;
    private boolean mIsInfiniteLoop;
    private long mIntervalTime = 1000;
    private int mRepeatTimes = 0;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * With this constructor mRepeatTimes is still 0 here, so mIsInfiniteLoop is false and the
     * wrapped task runs once.
     */
    public TimerTask(@NonNull Task task, long interval) {
        super(task.mConfig, task.mTriggerEvent, task);
        mIntervalTime = getSafeIntervalTime(interval);
        mIsInfiniteLoop = mRepeatTimes == UNLIMITED_CODE;
    }

    /**
     * Example: repeatTimes 3 drops to 2 on start, each run re-arms while the count is 2 and 1, and
     * the run at 0 does not, so the wrapped task starts three times.
     */
    public TimerTask(@NonNull Task task, long interval, int repeatTimes) {
        this(task, interval);
        mRepeatTimes = repeatTimes;
        mIsInfiniteLoop = repeatTimes == UNLIMITED_CODE;
    }

    @Override
    public void start() {
        // In the infinite case the count keeps falling but is never checked.
        mRepeatTimes--;
        getHandler().postDelayed(this, mIntervalTime);
    }

    @Override
    public void run() {
        try {
            // Re-arming before the wrapped task starts means an exception from the wrapped task,
            // caught below, does not stop the loop.
            if (mIsInfiniteLoop) {
                start();
            } else if (mRepeatTimes > 0) {
                start();
            }
            Task task = getTask();

            if (task != null && isSatisfy()) {
                task.start();
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "BHRTimerTask run", e);
        }
    }

    /**
     * The looper is chosen on every call but used only when sHandler is first created.
     */
    private Handler getHandler() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        if (sHandler == null) {
            sHandler = new Handler(looper);
        }
        return sHandler;
    }

    /**
     * Tasks without onPage in their JSON always pass; onPage tasks stop starting the wrapped task
     * once the page has been left.
     */
    private boolean isSatisfy() {
        if (mTaskJson == null || !mTaskJson.getBooleanValue("onPage")) {
            return true;
        } else {
            return !isHadLeave();
        }
    }

    /**
     * True when the latest enter event belongs to a different session than the trigger event, or
     * the latest leave event belongs to the same session. A trigger that is not a BHREvent is
     * compared using an empty session id.
     */
    private boolean isHadLeave() {
        String instanceId = mTriggerEvent instanceof BHREvent ? ((BHREvent)mTriggerEvent).sessionId : "";
        boolean hadEnter = false;
        boolean hadLeave = false;

        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if (null != latestEnterEvent && !TextUtils.equals(latestEnterEvent.sessionId, instanceId)) {
            hadEnter = true;
        }
        BHREvent latestLeaveEvent = BHRDecisionEngine.getInstance().getLatestLeaveEvent();
        if (null != latestLeaveEvent && TextUtils.equals(latestLeaveEvent.sessionId, instanceId)) {
            hadLeave = true;
        }
        return hadEnter || hadLeave;
    }

    private long getSafeIntervalTime(long intervalTime) {
        if (intervalTime < MIN_INTERVAL_TIME) {
            intervalTime = MIN_INTERVAL_TIME;
        }
        return intervalTime;
    }

}
