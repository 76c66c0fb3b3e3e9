/*
 * Watches one mini program and offers an NPS survey when it closes, but only after the user has
 * stayed on it long enough. The constructor registers the session-exit and spm click actions and
 * sets up a countdown whose length comes from the question's npsStayTime. start launches the
 * countdown, and its callback counts only while the watched activity is on top; on timeout it sets
 * mStayed. A session exit for the same app id, the destroy of the watched activity, or the
 * closeSPM click each lead to onClose. onClose stops the task and, if mStayed is set, sends the
 * invite either to the main process or to a delayed worker-thread post.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;

/**
 * 关闭小程序，根据逻辑判断是否停留了指定时间，之后发起调查问卷
 */
public class TinyAppStayAndBackInviteTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]TinyAppStayAndBackInviteTask";
    private static final String closeSPM = "a192.b5743.c20485.d37320";
    private Behavior mDefaultCloseBehavior;
    /**
     * 当前问卷触发所在的小程序的id
     */
    private String mTinyAppId = "";
    /**
     * 当前小程序的名称
     */
    private String mTinyAppName = "";

    protected boolean mStopped = false;
    protected boolean mStayed = false;

    /**
     * Starts at five seconds (5 * 1000 = 5000 ms), but the constructor overwrites it with the
     * question's npsStayTime, so this value only stands until construction finishes.
     */
    private long npsStatyTime = 5 * 1000L;

    protected CountdownTask mCountdownTask;
    protected BehaviorQuestion mBehaviorQuestion;

    public TinyAppStayAndBackInviteTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
        mBehaviorQuestion = question;
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5SessionExit");

        mCountdownTask = new CountdownTask();
        mCountdownTask.setCountdownCallback(countdownCallback);

        // getDuration reads this field, so the configured stay time becomes the countdown length
        // for every run of mCountdownTask.
        npsStatyTime = mBehaviorQuestion.npsStayTime;

        mEventFilter.addEvent("behavior.spm");
    }

    /**
     * Task启动之前需要配置该任务针对的小程序id
     */
    public void setTinyAppId(String tinyAppId) {
        // mTinyAppId starts as "", and the session-exit check needs a non-empty closing id equal
        // to it, so no session exit matches until this has been set.
        mTinyAppId = tinyAppId;
        LogUtil.info(TAG, "当前小程序appId：" + tinyAppId);
    }

    /**
     * Task启动之前需要配置该任务针对的小程序名称
     */
    public void setTinyAppName(String tinyAppName) {
        mTinyAppName = tinyAppName;
        LogUtil.info(TAG, "当前小程序appName：" + tinyAppName);
    }

    @Override
    public void start() {
        super.start();
        mCountdownTask.start(); // 开始一次本次小程序的计时
    }

    @Override
    public void stop() {
        // onClose calls stop on every close signal, so this guard makes later calls skip
        // super.stop and mCountdownTask.stop.
        if (mStopped) {
            return;
        }
        mStopped = true;
        super.stop();
        mCountdownTask.stop();
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5SessionExit".equals(event.action)) {
            LogUtil.info(TAG, "收到 H5_SESSION_EXIT 事件:" + event);
            // 只处理目标小程序的关闭事件
            if (event.extObject instanceof H5EventWrapper) {
                H5EventWrapper eventWrapper = (H5EventWrapper) event.extObject;
                String closeTinyAppId = eventWrapper.getTinyAppId();
                LogUtil.info(TAG, "当前关闭的小程序：" + closeTinyAppId + "，目标小程序：" + mTinyAppId);
                // Rejects empty ids first, then compares against the configured app id; an exit
                // from any other mini program is logged and ignored, but this branch still returns
                // false.
                if (!TextUtils.isEmpty(closeTinyAppId) && closeTinyAppId.equals(mTinyAppId)) {
                    onClose();
                }
            }
            return false;
        } else if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity destroy 事件:" + event + "，当前关闭的小程序是：" + mTinyAppId);
            // Compares by reference with the watched activity; when another activity is destroyed,
            // control falls through to super.onEvent.
            if (mTargetActivityRef.get() == event.activity) {
                onClose();
                return false;
            }
        } else if ("behavior.spm".equals(event.action)
                && closeSPM.equals(event.value)) {
            LogUtil.info(TAG, "收到保活小程序关闭按钮点击事件");
            onClose();
            return false;
        }
        return super.onEvent(event);
    }


    /**
     * 判断是否在小程序页面
     */
    protected boolean isTargetPageInstance() {
        // Reference equality: returns true only while the watched activity instance is the top
        // activity, and false once it has been collected, because get() then returns null.
        return mTargetActivityRef.get() == CommonResolver.getTopActivity();
    }

    private CountdownTask.CountdownCallback countdownCallback = new CountdownTask.CountdownCallback() {

        @Override
        public long getDuration() {
            return npsStatyTime;
        }

        @Override
        public boolean onForeground() {
            // mCountdownTask asks this before timing, and it agrees only while the mini program's
            // activity is in front.
            if (isTargetPageInstance()) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始停留计时");
                return true;
            }
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "小程序停留时间到，更新停留标志");
            // onTimeout is the only place that sets mStayed to true, which later enables the
            // invite in onClose.
            mStayed = true;
        }

    };

    /**
     * 小程序被关闭了，判断当前小程序的停留时间，满足时间之后显示问卷
     */
    private void onClose() {
        stop();
        // With the default 5000 ms, closing after 3 s of foreground time leaves mStayed false, so
        // the task just stops and no survey is requested.
        if (mStayed) {
            LogUtil.info(TAG, "小程序停留时间flag为true，开始请求问卷");
            performInvite();
        }
    }

    /**
     * 按配置的延时发起问卷邀请
     */
    private void performInvite() {
        // In the lite process the request goes to the main process through LiteProcessResolver,
        // carrying the app id, name and questionId; mBehaviorQuestion.delayTime is not applied on
        // this path.
        if (ProcessResolver.isLiteProcess()) { // 在子进程时通知主进程显示问卷
            LogUtil.info(TAG, "子进程小程序关闭，通知主进程显示问卷");
            LiteProcessResolver.npsRequest(mTinyAppId, mTinyAppName, mQuestionInfo.questionId, 1);
        } else {
            // In the main process the npsInvitate call runs on the Columbus worker thread after
            // mBehaviorQuestion.delayTime milliseconds.
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // nps问卷处理
                    mBehaviorQuestion.npsInvitate(mTinyAppId, mTinyAppName, null, null);
                }
            }, mBehaviorQuestion.delayTime);
        }
    }

}
