/*
 * Runs a dwell timer alongside the inherited behavior matching. The constructor and every onStart
 * of the target activity restart a one-shot timer, onStop of the target cancels it, and stop
 * cancels it as well. When the timer fires it stops the task, sets mIsOperationTrigger so the
 * timer never restarts, and if getMatchFlag() is nonzero asks the question to invite on the target
 * activity, subject to the invite filter. A callback result code of 101 sets mIsQuestionShown,
 * which blocks further invites from this task.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 行为 & 停留问卷任务
 */
public class BehaviorAndStayTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorAndStayTask";

    /**
     * Created and cancelled only inside the synchronized start/stop methods.
     */
    protected Timer mNoopTimer;
    /**
     * Volatile because the timer thread writes it and startOperationTimer reads it from other
     * threads.
     */
    protected volatile boolean mIsOperationTrigger = false;
    /**
     * Volatile because the invite callback sets it and onOperationTimeout reads it.
     */
    protected volatile boolean mIsQuestionShown = false;

    public BehaviorAndStayTask(BehaviorQuestion question, Activity target) {
        super(question, target);

        mEventFilter.addEvent(BehaviorEvent.ACTIVITY_ONSTART);
        mEventFilter.addEvent(BehaviorEvent.ACTIVITY_ONSTOP);

        // Counting starts as soon as the task is built.
        startOperationTimer();
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if (BehaviorEvent.ACTIVITY_ONSTART.equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onStart 事件:" + event);
            // onStart is recorded for every activity, but only the target's onStart restarts the
            // timer.
            recordBehavior(event);
            if (mTargetActivityRef.get() == event.activity) {
                startOperationTimer();
            }
            // Lifecycle events are never consumed; both branches return false.
            return false;
        } else if (BehaviorEvent.ACTIVITY_ONSTOP.equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onStop 事件:" + event);
            if (mTargetActivityRef.get() == event.activity) {
                stopOperationTimer();
            }
            return false;
        } else {
            return super.onEvent(event);
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Cancelling here also covers the timer's own run, which calls stop(); Timer.cancel from
        // inside a task lets that running task finish.
        stopOperationTimer();
    }

    protected synchronized void startOperationTimer() {
        // Cancelling first keeps at most one timer alive, so each onStart restarts the full
        // duration rather than adding a second one.
        stopOperationTimer();
        // Once the timer has fired, later onStart events do not restart it.
        if (mIsOperationTrigger) {
            return;
        }
        LogUtil.info(TAG, "开始停留计时计时");
        // A cancelled Timer cannot be reused, so each start creates a new one with its own thread.
        mNoopTimer = new Timer("Questionnaire.BehaviorAndStay");
        // Delay in milliseconds is stayHome, or the global stayHomeDuration when stayHome is 0;
        // for example, stayHome 0 and a global 5000 schedules the timeout 5000 ms out.
        mNoopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.info(TAG, "停留时间达到");
                stop();
                // Set after stop() so the cancellation inside stop cannot be undone by a restart
                // from this run.
                mIsOperationTrigger = true;
                if (getMatchFlag() == 0) {
                    return;
                }
                onOperationTimeout();
            }
        }, mBehaviorQuestion.stayHome == 0 ? Questionnaire.getInstance().stayHomeDuration : mBehaviorQuestion.stayHome);
    }

    protected synchronized void stopOperationTimer() {
        if (mNoopTimer != null) {
            LogUtil.info(TAG, "停止停留计时计时");
            mNoopTimer.cancel();
            mNoopTimer = null;
        }
    }

    protected void onOperationTimeout() {
        LogUtil.info(TAG, "无操作时间达到，请求问卷");

        Activity activity = mTargetActivityRef.get();
        // No invite if one was already shown, or if the target activity is gone or finishing.
        if (mIsQuestionShown || activity == null || activity.isFinishing()) {
            return;
        }

        InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
        // A missing filter skips the check; a filter returning false vetoes the invite.
        if (inviteFilter != null && !inviteFilter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
            return;
        }

        mBehaviorQuestion.onInvite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "自动触点问卷[" + mBehaviorQuestion.questionId + "]展示结果：" + result.code);
                if (result.code == 101) {
                    mIsQuestionShown = true;
                }
            }
        });
    }
}
