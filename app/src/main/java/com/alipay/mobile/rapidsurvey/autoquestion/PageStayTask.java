/*
 * Waits for the user to stay idle on a target page, then invites them to a questionnaire. newTask
 * picks a subclass from the target page type. For tabs, it stops the single tab task held by
 * TaskTrigger and records the new one in its place. start() runs a CountdownTask whose callback
 * supplies the duration and checks that the page is still on top when the app returns to the
 * foreground. On timeout it stops the task and calls launchQuestion. An onCreate event for another
 * activity ends the wait.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * @Description: 页面停留问卷的Task
 */
public abstract class PageStayTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]PageStayTask";

    // 是否已经弹出问卷了，防止重复弹出
    protected volatile boolean mIsQuestionShown = false;

    // 是否已结束
    protected boolean mStopped = false;

    // 无操作倒计时任务
    protected CountdownTask mCountdownTask;

    /**
     * Returns null when mTargetPage is null or its type is not "tab", "view" or "h5", so callers
     * must handle a null task.
     */
    public static PageStayTask newTask(Activity activity, PageQuestion pageQuestion) {
        if (pageQuestion.mTargetPage != null && "tab".equals(pageQuestion.mTargetPage.type))  { // tab触发页面停留
            // The previous tab task is stopped before the new one is recorded, so an old tab
            // countdown does not keep running next to the new one.
            if(TaskTrigger.getsInstance().mLastTabTask != null) {
                TaskTrigger.getsInstance().mLastTabTask.stop();
            }
            TabStayTask task = new TabStayTask(pageQuestion, activity);
            TaskTrigger.getsInstance().mLastTabTask = task;
            return task;
        } else if (pageQuestion.mTargetPage != null && "view".equals(pageQuestion.mTargetPage.type)) { // 原生页面停留
            return new NativePageStayTask(pageQuestion, activity);
        } else if (pageQuestion.mTargetPage != null && "h5".equals(pageQuestion.mTargetPage.type)) { // H5页面停留
            return new H5PageStayTask(pageQuestion, activity);
        }

        return null;
    }

    public PageStayTask(PageQuestion pageQuestion, Activity activity) {
        super(pageQuestion, activity);
        // Registering for onCreate lets a newly created activity end the wait in onEvent.
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        // countdownCallback is a field initializer, and these run before the rest of the
        // constructor body, so it is already non-null here.
        mCountdownTask = new CountdownTask();
        mCountdownTask.setCountdownCallback(countdownCallback);
    }

    @Override
    public void start() {
        super.start();
        mCountdownTask.start();
    }

    @Override
    public void stop() {
        // stop() is reached from several paths: the countdown callbacks, onEvent, TabStayTask and
        // newTask replacing a tab task. This guard makes the super teardown and the countdown stop
        // run only once.
        if (mStopped)
            return;

        mStopped = true;
        super.stop();
        mCountdownTask.stop();
    }

    /**
     * 判断当前页面是否是目标页面
     *
     * @return
     */
    protected boolean isTargetPageInstance() {
        // Compares by reference with the top activity. A cleared weak reference gives null, which
        // cannot equal a non-null top activity.
        return mTargetActivityRef.get() == CommonResolver.getTopActivity();
    }

    private CountdownTask.CountdownCallback countdownCallback = new CountdownTask.CountdownCallback() {
        @Override
        public long getDuration() {
            // A stayHome of 0 means use the shared default. With stayHome 0 and a default of 10000
            // the duration is 10000; with stayHome 5000 it is 5000.
            if (mQuestionInfo.stayHome == 0) {
                return Questionnaire.getInstance().stayHomeDuration;
            }
            return mQuestionInfo.stayHome;
        }

        @Override
        public boolean onForeground() {
            // Returning true lets the idle countdown begin. If another page is on top, the task
            // ends itself and returns false.
            if (isTargetPageInstance()) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始无操作计时");
                return true;
            }
            stop();
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "无操作时间达到，请求问卷");
            // Stopping first ends the countdown before the invite. launchQuestion returns without
            // showing anything if the weak reference has been cleared.
            stop();
            launchQuestion(mTargetActivityRef.get(), "stayhome");
        }
    };

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) { // Activity.onCreate事件处理
            LogUtil.info(TAG, "收到 activity.onCreate 事件:" + event);
            // A new activity other than the target means the user left the page, so the wait ends;
            // super.onEvent still receives the event.
            if (mTargetActivityRef.get() != event.activity) {
                stop();
            }
        }
        return super.onEvent(event);
    }

    /**
     * 请求问卷
     *
     * @param activity
     */
    protected synchronized void launchQuestion(Activity activity, String reason) {
        // synchronized plus this flag limit each task to one invite. The flag is set only after
        // every check passes, so a rejected attempt can run again later.
        if (mIsQuestionShown) {
            return;
        }
        if (activity == null) {
            return;
        }

        // The invite is shown only while the given activity is still on top.
        if (CommonResolver.getTopActivity() != activity) {
            return;
        }

        // A null filter lets the invite through. A filter returning false blocks it without
        // setting mIsQuestionShown.
        InviteFilter filter = ColumbusService.getInstance().getInviteFilter();
        if (filter != null) {
            if (!filter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
                return;
            }
        }

        // 标记已请求问卷，避免重复请求
        mIsQuestionShown = true;
        // The reason is stored before onInvite so the invite carries it, for example "stayhome"
        // from onTimeout.
        mQuestionInfo.triggerReason = reason;
        mQuestionInfo.onInvite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "自动触点问卷[" + mQuestionInfo.questionId + "]展示结果：" + result.code);
            }
        });
    }

}
