/*
 * Records the main looper's message dispatches as a rolling history of task entries, and reports
 * on the message or gap in progress. A listener on the main LooperMonitor calls dispatchStart and
 * dispatchEnd, which timestamp each message, give it a running index, and classify it as huge,
 * key, freeze or part of an aggregate of short messages. Gaps between messages longer than the
 * idle threshold become idle, huge or freeze entries. Stack samples from a StackSampler on the
 * main thread decide the freeze and fake-idle cases. Entries sit in one list guarded by the
 * instance lock and drop out after 20 seconds, and readers get copies.
 */
package com.alibaba.android.dingtalk.landanor.core;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.monitor.FreezeTaskMonitor;
import com.alibaba.android.dingtalk.landanor.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.landanor.base.stack.ForceThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.StackTraceInfo;
import com.alibaba.android.dingtalk.landanor.data.TaskInfo;
import com.alibaba.android.dingtalk.landanor.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.reason.ComponentNameGetter;
import com.alibaba.android.dingtalk.landanor.sampler.StackSampler;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryTaskRecorder {

    /**
     * 标记是否已启动
     */
    private boolean mHasStarted = false;
    /**
     * 历史任务信息列表
     */
    private final List<HistoryTaskInfo> mHistoryTaskInfoList = new LinkedList<>();
    /**
     * 当前正在记录的聚合任务信息
     */
    private HistoryTaskInfo mAggreHeaderTaskInfo;

    /**
     * 当前分发任务的开始时间
     */
    private long mStartTime = 0;
    /**
     * Thread CPU time from SystemClock.currentThreadTimeMillis, taken with mStartTime at dispatch
     * start; the end pair below is taken the same way at dispatch end.
     */
    private long mStartThreadTime = 0;
    /**
     * 任务结束时间
     */
    private long mEndTime = 0;
    /**
     * Both end values stay zero until the first dispatchEnd, and checkIdleTask reads zero as no
     * previous message, so the first dispatch never yields an idle entry.
     */
    private long mEndThreadTime = 0;
    /**
     * 事件序号
     */
    private int mMessageIndex = 0;
    /**
     * 最新的一条message
     */
    private String mLatestMessageStr;
    /**
     * 任务规则参数
     */
    private int mAggregateTaskMaxDuration;
    /**
     * Thresholds in milliseconds, copied from LandaNorContext in start and zero before it runs.
     */
    private int mHugeTaskMinDuration;
    /**
     * A gap must be strictly longer than this to count as idle, while dispatchEnd's huge test is
     * inclusive; with both set to 16, a 16 ms gap is not idle but a 16 ms message is huge.
     */
    private int mIdleTaskMinDuration;
    /**
     * 是否在事件分发中
     */
    private volatile boolean mInDispatching = false;


    /**
     * Forwards LooperMonitor callbacks to this recorder; dispatchEnd ignores its argument and uses
     * mLatestMessageStr saved by the matching dispatchStart.
     */
    private final LooperMonitor.LooperDispatchListener mLooperDispatchListener = new LooperMonitor.LooperDispatchListener() {

        @Override
        public void dispatchStart(String messageStr) {
            HistoryTaskRecorder.this.dispatchStart(messageStr);
        }

        @Override
        public void dispatchEnd(String messageStr) {
            HistoryTaskRecorder.this.dispatchEnd();
        }
    };

    /**
     * 堆栈采样器
     */
    private final StackSampler mStackSampler = new StackSampler(Looper.getMainLooper().getThread(), LandaNorContext.getStackSamplerInterval());

    /**
     * Thresholds are read once at start, so later changes in LandaNorContext apply only after a
     * new start.
     */
    void start() {
        // Repeated calls while started return here, so the listener is not added a second time in
        // that case.
        if (mHasStarted) {
            ACLog.i("HistoryTaskRecorder, repeat start!");
            return;
        }
        mHasStarted = true;

        mAggregateTaskMaxDuration = LandaNorContext.getAggregateTaskMaxDuration();
        mHugeTaskMinDuration = LandaNorContext.getHugeTaskMinDuration();
        mIdleTaskMinDuration = LandaNorContext.getIdleTaskMinDuration();

        mStackSampler.start();

        LooperMonitor.getMainMonitor().addListener(mLooperDispatchListener);
    }

    /**
     * Clears the started flag and stops the sampler; it does not remove the looper listener.
     */
    void stop() {
        mHasStarted = false;

        mStackSampler.stop();
    }

    /**
     * Holds the instance lock so no dispatch callback changes the list mid-copy. Expired entries
     * are dropped first, then each entry is copied into a new HistoryTaskInfo, so callers never
     * hold an object that clearExpiredInfo later recycles. An empty stored list returns an empty
     * list even when an aggregate is open.
     */
    public synchronized List<HistoryTaskInfo> getHistoryTaskInfoList() {
        clearExpiredInfo();

        if (mHistoryTaskInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        final List<HistoryTaskInfo> resultList = new ArrayList<>();
        for (HistoryTaskInfo taskInfo : mHistoryTaskInfoList) {
            if (taskInfo == null) {
                continue;
            }
            HistoryTaskInfo copyTaskInfo = new HistoryTaskInfo();
            copyTaskInfo.copyFrom(taskInfo);
            resultList.add(copyTaskInfo);
        }

        if (mAggreHeaderTaskInfo != null) {
            HistoryTaskInfo info = new HistoryTaskInfo();
            info.copyFrom(mAggreHeaderTaskInfo);

            // The open aggregate is reported as closed at the last dispatch end; mid-dispatch the
            // current message already has an index but has not ended, so a header at 7 with
            // mMessageIndex 10 ends at 9, or at 10 between dispatches.
            int aggregateEndIndex = mInDispatching ? mMessageIndex - 1 : mMessageIndex;
            info.setEndInfo(mEndTime, mEndThreadTime, TaskType.AGGREGATE, aggregateEndIndex, Collections.emptyList());

            resultList.add(info);
        }

        return resultList;
    }

    /**
     * The idle check runs first, on the previous end times, and may take an index and close the
     * open aggregate; only then does this message get its index, so the idle entry sits between
     * the closed aggregate and this message.
     */
    private synchronized void dispatchStart(String messageStr) {
        mInDispatching = true;

        mStartTime = SystemClock.uptimeMillis();
        mStartThreadTime = SystemClock.currentThreadTimeMillis();

        checkIdleTask(mStartTime, mStartThreadTime, mEndTime, mEndThreadTime);

        mStackSampler.dispatchEvent(true, messageStr);

        incrementMessageId();
        // A null header means no aggregate is open, at the first dispatch or after a single task
        // or idle gap cleared it; this message then opens one at its own index.
        if (mAggreHeaderTaskInfo == null) {
            mAggreHeaderTaskInfo = HistoryTaskInfo.obtain(mStartTime, mStartThreadTime, mMessageIndex, messageStr);
        }

        mLatestMessageStr = messageStr;
    }

    private synchronized void dispatchEnd() {
        // Keeps the previous message's end times before they are overwritten, so onSingleTask can
        // close the preceding aggregate at that earlier end rather than at this message's end.
        final long endTime = mEndTime;
        final long endThreadTime = mEndThreadTime;
        mEndTime = SystemClock.uptimeMillis();
        mEndThreadTime = SystemClock.currentThreadTimeMillis();

        if (mAggreHeaderTaskInfo != null) {
            // Classification order: huge (duration at least mHugeTaskMinDuration, never while
            // debugging), then key, else the message joins the open aggregate, which closes only
            // once it spans mAggregateTaskMaxDuration from its start.
            boolean exceedHugeTask = (mEndTime - mStartTime >= mHugeTaskMinDuration);
            if (ACUtils.isDebugging()) {
                exceedHugeTask = false;
            }
            final boolean isKeyTask = isKeyTask(mLatestMessageStr);

            if (exceedHugeTask) {
                if (isKeyTask) {
                    onSingleTask(mLatestMessageStr, endTime, endThreadTime, TaskType.HUGE_KEY);
                } else {
                    onSingleTask(mLatestMessageStr, endTime, endThreadTime, TaskType.HUGE);
                }
            } else if (isKeyTask(mLatestMessageStr)) {
                onSingleTask(mLatestMessageStr, endTime, endThreadTime, TaskType.KEY);
            } else {
                // With a 300 ms limit and a header starting at 1000, a message ending at 1300
                // closes the aggregate, while one ending at 1299 leaves it open.
                if (mEndTime - mAggreHeaderTaskInfo.getStartTime() >= mAggregateTaskMaxDuration) {
                    onAggregateTask(mLatestMessageStr, mEndTime, mEndThreadTime);
                }
            }
        }

        mStackSampler.dispatchEvent(false, mLatestMessageStr);

        mInDispatching = false;
    }

    /**
     * Records the current message as its own entry, with the samples taken between its start and
     * end.
     */
    private void onSingleTask(String msg, long endTime, long endThreadTime, TaskType taskType) {
        final List<StackTraceInfo> stackTraceInfoList = getThreadStackEntries(mStartTime, mEndTime);
        // In test-freeze mode, five or more samples are cut to the first and last; with six, the
        // loop removes indices 4, 3, 2 and 1 and keeps 0 and 5.
        if (ACUtils.isTestFreeze()) {
            if (stackTraceInfoList.size() >= 5) {
                for (int i = stackTraceInfoList.size() - 2; i > 0; i--) {
                    stackTraceInfoList.remove(i);
                }
            }
        }

        // 聚合任务只含当前消息时，直接作为单个任务记录
        if (mAggreHeaderTaskInfo.getStartIndex() == mMessageIndex) {
            // A huge message becomes FREEZE when its samples pass isFreezeTask; the header's start
            // here equals this message's start, since the header was opened by it.
            if (needUpdateToFreeze(taskType, mAggreHeaderTaskInfo.getStartTime(), mEndTime, stackTraceInfoList)) {
                taskType = TaskType.FREEZE;
            }
            mAggreHeaderTaskInfo.setEndInfo(mEndTime, mEndThreadTime, taskType, mMessageIndex, stackTraceInfoList);
            recordTaskInfo(mAggreHeaderTaskInfo);
        } else {
            // Otherwise the aggregate holds only earlier messages, so it closes at the previous
            // message's end and index, and the current message is recorded separately with both
            // indices set to its own.
            mAggreHeaderTaskInfo.setEndInfo(endTime, endThreadTime, TaskType.AGGREGATE, mMessageIndex - 1, Collections.emptyList());
            recordTaskInfo(mAggreHeaderTaskInfo);

            if (needUpdateToFreeze(taskType, mStartTime, mEndTime, stackTraceInfoList)) {
                taskType = TaskType.FREEZE;
            }

            final HistoryTaskInfo headerTaskInfo = HistoryTaskInfo.obtain(mStartTime, mEndTime, mStartThreadTime, mEndThreadTime,
                mMessageIndex, mMessageIndex, taskType, msg, stackTraceInfoList);
            recordTaskInfo(headerTaskInfo);
        }

        // Either way no aggregate remains open, and the next dispatchStart opens a fresh one.
        clearAggreHeaderTaskInfo();
    }

    /**
     * Only types whose isHuge() is true can become FREEZE; key types and null are returned
     * unchanged.
     */
    private boolean needUpdateToFreeze(TaskType taskType, long startTime, long endTime, List<StackTraceInfo> stackTraceInfoList) {
        if (taskType != null && taskType.isHuge()) {
            return isFreezeTask(startTime, endTime, stackTraceInfoList);
        }
        return false;
    }

    /**
     * 聚合任务处理
     */
    private void onAggregateTask(String msg, long endTime, long endThreadTime) {
        // The closed aggregate stops at the previous index but takes this message's end time, and
        // the new header starts at this message, so the current message opens the next aggregate.
        mAggreHeaderTaskInfo.setEndInfo(endTime, endThreadTime, TaskType.AGGREGATE, mMessageIndex - 1, Collections.emptyList());
        recordTaskInfo(mAggreHeaderTaskInfo);
        mAggreHeaderTaskInfo = HistoryTaskInfo.obtain(mStartTime, mStartThreadTime, mMessageIndex, msg);
    }

    /**
     * 检测空闲任务
     */
    private void checkIdleTask(long startTime, long startThreadTime, long prevEndTime, long prevEndThreadTime) {
        // Zero end times mean no message has ended yet, so there is no gap to measure.
        if (prevEndTime > 0 && prevEndThreadTime > 0) {
            // With a 50 ms threshold and a previous end at 2000, a start at 2051 makes an idle
            // entry but a start at 2050 does not.
            if (startTime - prevEndTime > mIdleTaskMinDuration) {
                onIdleTask(startTime, startThreadTime, prevEndTime, prevEndThreadTime);
            }
        }
    }

    /**
     * 空闲任务处理
     */
    private void onIdleTask(long startTime, long startThreadTime, long prevEndTime, long prevEndThreadTime) {
        // The gap takes its own index, so the aggregate closed below ends one under it and the
        // message that ends the gap gets the next one.
        incrementMessageId();

        final HistoryTaskInfo idleTaskInfo = createIdleTaskInfo(startTime, startThreadTime, prevEndTime, prevEndThreadTime);

        if (mAggreHeaderTaskInfo == null) {
            recordTaskInfo(idleTaskInfo);
        } else {
            // An open aggregate ends where the gap begins and is recorded before the idle entry,
            // keeping the list in time order; clearing it lets dispatchStart open a new aggregate
            // with the message that ended the gap.
            mAggreHeaderTaskInfo.setEndInfo(prevEndTime, prevEndThreadTime, TaskType.AGGREGATE, mMessageIndex - 1, Collections.<StackTraceInfo>emptyList());
            recordTaskInfo(mAggreHeaderTaskInfo);

            recordTaskInfo(idleTaskInfo);

            clearAggreHeaderTaskInfo();
        }
    }

    /**
     * 构造空闲任务
     */
    private HistoryTaskInfo createIdleTaskInfo(long curTime, long curThreadTime, long prevEndTime, long prevEndThreadTime) {
        // Uses only the samples taken during the gap itself.
        final List<StackTraceInfo> stackTraceInfoList = getThreadStackEntries(prevEndTime, curTime);
        if (ACUtils.isTest()) {
            ACLog.t("createIdleTaskInfo, stackSize = " + stackTraceInfoList.size() + ", duration = " + (curTime - prevEndTime));
        }
        if (ACUtils.isTestFreeze()) {
            if (stackTraceInfoList.size() >= 5) {
                for (int i = stackTraceInfoList.size() - 2; i > 0; i--) {
                    stackTraceInfoList.remove(i);
                }
            }
        }

        // A gap at least as long as the huge threshold whose samples show the main thread running
        // is not a real wait; it is stored as FREEZE or HUGE under the message "fakeIdle" with its
        // stacks.
        final boolean isFakeIdle = isFakeIdle(prevEndTime, curTime, stackTraceInfoList);
        if (ACUtils.isTest()) {
            ACLog.t("createIdleTaskInfo, isFakeIdle = " + isFakeIdle);
        }

        final HistoryTaskInfo historyTaskInfo;
        if (isFakeIdle) {
            // 处于假空闲状态，检测 freeze 任务
            final boolean isFreeze = isFreezeTask(prevEndTime, curTime, stackTraceInfoList);
            if (ACUtils.isTest()) {
                ACLog.t("createIdleTaskInfo, isFreeze = " + isFreeze);
            }
            if (isFreeze) {
                historyTaskInfo = HistoryTaskInfo.obtain(prevEndTime, curTime, prevEndThreadTime, curThreadTime, mMessageIndex, mMessageIndex,
                    TaskType.FREEZE, "fakeIdle", stackTraceInfoList);
            } else {
                historyTaskInfo = HistoryTaskInfo.obtain(prevEndTime, curTime, prevEndThreadTime, curThreadTime, mMessageIndex, mMessageIndex,
                    TaskType.HUGE, "fakeIdle", stackTraceInfoList);
            }
        } else {
            historyTaskInfo = HistoryTaskInfo.obtain(prevEndTime, curTime, prevEndThreadTime, curThreadTime, mMessageIndex, mMessageIndex
                , TaskType.IDLE, "", Collections.<StackTraceInfo>emptyList());
            // For a true idle gap of five seconds or more, ACBoost estimates a freeze part; if the
            // rest exceeds five seconds it becomes the coarse freeze duration and the wall
            // duration shrinks to the estimate. A 12000 ms gap with estimate 3000 gets coarse 9000
            // and wall 3000, and a freeze notice for it reports the sum, 12000.
            final long historyWallTime = historyTaskInfo.getWallDuration();
            if (historyWallTime >= 5000L) {
                long freezeDuration = ACBoost.getFreezeTaskWallDuration(historyWallTime, stackTraceInfoList);
                final long coarseFreezeThreshold = historyWallTime - freezeDuration;
                if (coarseFreezeThreshold > 5000L) {
                    historyTaskInfo.setCoarseFreezeDuration(coarseFreezeThreshold);
                    historyTaskInfo.setWallDuration(freezeDuration);
                }
            }
        }


        return historyTaskInfo;
    }

    private List<StackTraceInfo> getThreadStackEntries(long startTime, long endTime) {
        return mStackSampler.getThreadStackEntries(startTime, endTime);
    }

    /**
     * Every entry passes through here: expired ones are pruned, then the debugging flag and
     * component name are set before appending, so the list keeps recording order. Dispatch-path
     * callers already hold this monitor, which Java locks reentrantly.
     */
    private synchronized void recordTaskInfo(HistoryTaskInfo taskInfo) {
        clearExpiredInfo();

        taskInfo.setDebugging(ACUtils.isDebugging());
        updateComponentName(taskInfo);
        mHistoryTaskInfoList.add(taskInfo);

        if (taskInfo.isFreezeTask()) {
            // 发现卡死，在子线程异步通知
            LandaNorContext.getSubThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    final long coarseFreezeThreshold = taskInfo.getCoarseFreezeDuration();
                    FreezeTaskMonitor.notifyTaskFreeze(
                            taskInfo.getWallDuration() + coarseFreezeThreshold,
                            coarseFreezeThreshold);
                }
            });
        }

    }

    /**
     * 清理已过期的信息
     */
    private synchronized void clearExpiredInfo() {
        // Pruning works from the head and stops at the first entry that ended within 20 seconds,
        // without checking later ones; at time 100000, entries ending at 75000, 79000 and 85000
        // lose the first two and keep the third.
        if (ACUtils.isEmpty(mHistoryTaskInfoList)) {
            return;
        }

        final long curTime = SystemClock.uptimeMillis();
        HistoryTaskInfo taskInfo = mHistoryTaskInfoList.get(0);
        while (taskInfo != null) {
            if (curTime - taskInfo.getEndTime() > 20 * 1000L) {
                mHistoryTaskInfoList.remove(0);
                // Removed entries go to recycle, which is why readers receive copies.
                taskInfo.recycle();

                if (mHistoryTaskInfoList.isEmpty()) {
                    break;
                }
                taskInfo = mHistoryTaskInfoList.get(0);
            } else {
                break;
            }
        }
    }

    private void clearAggreHeaderTaskInfo() {
        mAggreHeaderTaskInfo = null;
    }

    private void incrementMessageId() {
        // Pre-increments; past Integer.MAX_VALUE the value wraps negative and Math.max resets it
        // to 0.
        mMessageIndex = Math.max(0, ++mMessageIndex);
    }

    /**
     * Never a freeze while debugging or under five seconds; always one when five seconds pass with
     * no samples; otherwise one when ACBoost flags any sample given the previous sample's wall
     * time, or flags the stretch after the last sample from its wall time and interval.
     */
    private static boolean isFreezeTask(long startTime, long endTime, List<StackTraceInfo> stackTraceInfoList) {
        if (ACUtils.isDebugging()) {
            // 调试模式下不检测 freeze
            return false;
        }

        final long wallDuration = endTime - startTime;
        if (wallDuration < 5000L) {
            // 小于 5s 不属于卡死
            return false;
        }

        if (ACUtils.isEmpty(stackTraceInfoList)) {
            // 无堆栈，但持续 5s 以上，认为是 freeze
            return true;
        }

        long lastStartWallTime = 0L;
        long lastInterval = 0L;
        for (StackTraceInfo stackInfo : stackTraceInfoList) {
            if (ACBoost.isFreezeStackTrace(wallDuration, lastStartWallTime, stackInfo)) {
                return true;
            }
            lastStartWallTime = stackInfo.getWallTime();
            lastInterval = stackInfo.getInterval();
        }

        if (ACBoost.isLastStackTraceFreeze(wallDuration, lastStartWallTime, lastInterval)) {
            return true;
        }

        return false;
    }

    /**
     * Key tasks are messages whose description names the framework's ActivityThread$H handler;
     * null or empty strings are never key.
     */
    private static boolean isKeyTask(String msg) {
        return !TextUtils.isEmpty(msg) && msg.contains("ActivityThread$H");
    }

    /**
     * Builds a snapshot without recording history, but outside a dispatch it increments
     * mMessageIndex, so each such call shifts the index later messages receive.
     */
    public synchronized RunningTaskInfo dumpRunningTaskInfo() {
        final long curTime = SystemClock.uptimeMillis();
        RunningTaskInfo runningTaskInfo;
        if (mInDispatching) {
            // 处于任务中
            final List<StackTraceInfo> stackTraceInfoList = mStackSampler.getThreadStackEntries(mStartTime);

            // 是否是卡死任务
            boolean isFreeze = isFreezeTask(mStartTime, curTime, stackTraceInfoList);
            // 是否key任务
            final boolean isKeyTask = isKeyTask(mLatestMessageStr);
            // 是否是耗时任务
            boolean isHuge = (curTime - mStartTime) > LandaNorContext.getHugeTaskMinDuration();
            if (ACUtils.isDebugging()) {
                isHuge = false;
            }

            //间接设定任务类型
            TaskType taskType;
            // Unlike dispatchEnd, the huge test here reads the threshold live from LandaNorContext
            // and is strict; precedence is FREEZE, then HUGE or HUGE_KEY, then KEY, else NORMAL.
            if (isFreeze) {
                taskType = TaskType.FREEZE;
            } else if (isHuge) {
                taskType = isKeyTask ? TaskType.HUGE_KEY : TaskType.HUGE;
            } else if (isKeyTask) {
                taskType = TaskType.KEY;
            } else {
                taskType = TaskType.NORMAL;
            }

            runningTaskInfo = new RunningTaskInfo(mStartTime, mStartThreadTime, curTime, mMessageIndex, taskType, mLatestMessageStr,
                    ACUtils.isDebugging(), stackTraceInfoList, getCurStackTraceInfo(mStartTime));
        } else if (curTime - mEndTime < LandaNorContext.getIdleTaskMinDuration()) {
            // 未命中空闲规则
            incrementMessageId();
            // Between messages but still within the idle threshold, the result is a LOOPER entry
            // that spans from the last end to now.
            runningTaskInfo = new RunningTaskInfo(mEndTime, mEndThreadTime, curTime, mMessageIndex, TaskType.LOOPER,
                    "", ACUtils.isDebugging(), Collections.<StackTraceInfo>emptyList(), getCurStackTraceInfo(mEndTime));
        } else {
            // 命中空闲规则
            incrementMessageId();
            // Past the idle threshold, the open gap is classified from the samples taken since the
            // last end.
            runningTaskInfo = createIdleRunningTaskInfo(mEndTime, mEndThreadTime, curTime);
        }

        updateComponentName(runningTaskInfo);
        return runningTaskInfo;
    }

    /**
     * Handles a gap still in progress the way createIdleTaskInfo does, without the test trimming
     * or the coarse freeze split, and every result carries the current main-thread stack.
     */
    private RunningTaskInfo createIdleRunningTaskInfo(long startTime, long startThreadTime, long endTime) {
        final List<StackTraceInfo> stackTraceInfoList = mStackSampler.getThreadStackEntries(startTime);
        if (ACUtils.isTest()) {
            ACLog.t("createIdleRunningTaskInfo, stackSize = " + stackTraceInfoList.size() + ", duration = " + (endTime - startTime));
        }
        final boolean isFakeIdle = isFakeIdle(startTime, endTime, stackTraceInfoList);
        if (ACUtils.isTest()) {
            ACLog.t("createIdleRunningTaskInfo, isFakeIdle = " + isFakeIdle);
        }

        final RunningTaskInfo runningTaskInfo;
        if (isFakeIdle) {
            final boolean isFreeze = isFreezeTask(startTime, endTime, stackTraceInfoList);
            if (ACUtils.isTest()) {
                ACLog.t("createIdleRunningTaskInfo, isFreeze = " + isFreeze);
            }
            if (isFreeze) {
                runningTaskInfo = new RunningTaskInfo(startTime, startThreadTime, endTime, mMessageIndex, TaskType.FREEZE, "fakeIdle", ACUtils.isDebugging(), stackTraceInfoList, getCurStackTraceInfo(startTime));
            } else {
                runningTaskInfo = new RunningTaskInfo(startTime, startThreadTime, endTime, mMessageIndex, TaskType.HUGE, "fakeIdle", ACUtils.isDebugging(), stackTraceInfoList, getCurStackTraceInfo(startTime));
            }
        } else {
            runningTaskInfo = new RunningTaskInfo(startTime, startThreadTime, endTime, mMessageIndex, TaskType.IDLE, "", ACUtils.isDebugging(),
                    Collections.<StackTraceInfo>emptyList(), getCurStackTraceInfo(startTime));
        }

        return runningTaskInfo;
    }

    /**
     * A gap counts as fake idle only if it reaches the huge threshold, debugging is off, samples
     * exist, and ACBoost judges at least one sample's stack as running; null samples are skipped.
     */
    private boolean isFakeIdle(long startTime, long endTime, List<StackTraceInfo> stackTraceInfoList) {
        final long wallDuration = endTime - startTime;
        if (wallDuration < mHugeTaskMinDuration) {
            return false;
        }

        if (ACUtils.isDebugging()) {
            // 调试态不检测
            return false;
        }

        if (ACUtils.isEmpty(stackTraceInfoList)) {
            // 无堆栈，不认为是假空闲
            return false;
        }

        for (StackTraceInfo stackInfo : stackTraceInfoList) {
            if (stackInfo == null) {
                continue;
            }
            if (ACBoost.isRunning(stackInfo.getStackTraceElements())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Captures the main thread's stack now through the force stack getter, tagged with the current
     * uptime and the window start and an interval of 0; the thread state is read once before the
     * stack capture and once after.
     */
    StackTraceInfo getCurStackTraceInfo(long startTime) {
        final Thread thread = Looper.getMainLooper().getThread();
        final long curTime = SystemClock.uptimeMillis();
        final Thread.State threadState = thread.getState();
        return StackTraceInfo.obtain(
                0L
                , ForceThreadStackTraceGetterFactory.getThreadStackTraceGetter().get(thread)
                , threadState
                , thread.getState()
                , curTime
                , startTime);
    }

    /**
     * Component names are resolved only for huge and freeze types, from the entry's thread stacks
     * and message string; other types and entries without a type are left untouched.
     */
    private void updateComponentName(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }

        final TaskType taskType = taskInfo.getType();
        if (taskType == null) {
            return;
        }

        if (taskType.isHuge() || taskType.isFreeze()) {
            // 只对耗时任务和卡死任务获取组件名
            final String compName = ComponentNameGetter.getComponentName(taskInfo.getThreadStackList(), taskInfo.getMessageStr());
            taskInfo.setComponentName(compName);
        }
    }

    /**
     * Releases only the sampler; the listener and the stored history are not touched.
     */
    public void release() {
        mStackSampler.release();
    }
}
