/*
 * Base class for experience-monitoring tasks that ask for a survey when one of three conditions is
 * met. The trigger page stays idle long enough, the user returns to it after a long absence, or a
 * configured result page is reached. The constructor splits the question's end pages into H5 URL
 * patterns and native view names, so ExperienceQuestion must be parsed before a task is built. It
 * also starts listening for activity creation, URL and mini-program opens, and cashier
 * notifications. mIsHome tracks whether the user is still on the trigger page and gates both
 * countdowns. Every path ends in launchQuestion, which checks the task's state and the invite
 * filter. A result code of 101 marks the survey shown and stops the task.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.CountdownTask;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EEV 体验监测问卷的Task基类
 */
public abstract class ExperienceTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]ExperienceTask";

    /**
     * Both flags are volatile because countdown callbacks and the survey callback can read them
     * apart from the event path; launchQuestion checks both before asking.
     */
    private volatile boolean mIsStopped = false;   // 当前task是否已经被停止
    private volatile boolean mIsQuestionShown = false; // 是否已经展示了问卷

    // EEV相关字段
    private CountdownTask mHomeStayCountdown;   // 首页停留倒计时任务
    private CountdownTask mHomeReturnCountdown; // 再次回到首页的倒计时

    protected boolean mIsHome = true;     // 当前是否还在首页
    private long mHomeLeaveTimestamp;   // 离开首页的时间

    // 可以确定当前活动范围和结果页的信息:
    //  * h5用url来匹配
    //  * 原生用activity实例的class名字来匹配
    //  * 收银台结果页用结果广播的名字来匹配
    private Set<String> mEndViewSet;
    /**
     * h5 end pages are kept as Page objects and matched by pattern, while view end pages are
     * reduced to their name and matched by exact string.
     */
    private Set<Page> mEndUrlSet;

    protected ExperienceQuestion mExpQuestionInfo;
    protected Page mTriggerPage;  // 触发当前任务的页面

    public ExperienceTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mExpQuestionInfo = (ExperienceQuestion) question;
        mHomeStayCountdown = new CountdownTask();
        mHomeStayCountdown.setCountdownCallback(stayHomeCountdownCallback);
        // Reads mExpQuestionInfo.mEndPages, so the end pages must already be parsed when the task
        // is created; pages of any type other than "h5" or "view" are ignored.
        initEndPageSet();
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        mEventFilter.addEvent("KEnterMiniPayViewNotification");
        mEventFilter.addEvent("KExitMiniPayViewNotification");
        mEventFilter.addEvent("KEnterResultPageNotification");
    }

    private void initEndPageSet() {
        List<Page> configPages = mExpQuestionInfo.mEndPages;
        if (configPages != null && !configPages.isEmpty()) {
            for (Page dst : configPages) {
                if ("h5".equals(dst.type)) {
                    if (mEndUrlSet == null) {
                        mEndUrlSet = new HashSet<Page>();
                    }
                    mEndUrlSet.add(dst);
                } else if ("view".equals(dst.type)) {
                    if (mEndViewSet == null) {
                        mEndViewSet = new HashSet<String>();
                    }
                    mEndViewSet.add(dst.name);
                }
            }
        }
    }

    public void setTriggerPage(Page triggerPage) {
        mTriggerPage = triggerPage;
    }

    @Override
    public void start() {
        super.start();
        // Calls RapidSurveyHelper.updateApp2HomeShow with an empty string each time a task starts,
        // before the stay countdown begins.
        RapidSurveyHelper.updateApp2HomeShow("");

        startHomeStayTimer();
    }

    /**
     * 结束里面的停留首页的倒计时
     */
    @Override
    public void stop() {
        if (mIsStopped) {
            return;
        }
        // The flag is set before any teardown, so a second stop does nothing and launchQuestion
        // refuses to ask from then on.
        mIsStopped = true;

        super.stop();

        stopHomeStayTimer();

        stopHomeReturnTimer();
    }

    /**
     * 启动首页停留计时器
     */
    protected void startHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            mHomeStayCountdown.start();
        }
    }

    protected void stopHomeStayTimer() {
        if (mHomeStayCountdown != null) {
            // The stay countdown is discarded after stopping, so startHomeStayTimer does nothing
            // afterwards: once the user leaves the trigger page, the idle survey cannot fire
            // again.
            mHomeStayCountdown.stop();
            mHomeStayCountdown = null;
        }
    }

    protected void startHomeReturnTimer() {
        if (mHomeReturnCountdown == null) {
            mHomeReturnCountdown = new CountdownTask();
            mHomeReturnCountdown.setCountdownCallback(backToHomeCountdownCallback);
            mHomeReturnCountdown.start();
        } else {
            // The return countdown is only stopped, not cleared, so a later return restarts the
            // same instance through startTimer instead of creating a new one.
            mHomeReturnCountdown.startTimer();
        }
    }

    protected void stopHomeReturnTimer() {
        if (mHomeReturnCountdown != null) {
            mHomeReturnCountdown.stop();
        }
    }

    /**
     * 离开首页的时候记录当前的时间戳，回到首页的时候据此计算离开时长
     */
    protected void onHomeLeave() {
        LogUtil.info(TAG, "检测到离开首页");
        // 如果在目标首页则进行设置为离开首页
        if (mIsHome) {
            // 刚刚离开的时候，首先设置标识
            mIsHome = false;
            // 记录当前离开的时候的时间戳
            mHomeLeaveTimestamp = SystemClock.elapsedRealtime();
            // 停止倒计时
            stopHomeStayTimer();
            // Leaving ends both countdowns; because mIsHome is checked first, repeated leave
            // events keep the first leave timestamp.
            stopHomeReturnTimer();
        }
    }

    /**
     * 回到首页了，需要执行一些逻辑判断，并放置倒计时的监控
     */
    protected void onHomeReturn() {
        LogUtil.info(TAG, "再次回到首页");
        // 这里的延时是：首先发生了onHomeLeave，之后回到首页了
        mIsHome = true;
        // If no leave was recorded, mHomeLeaveTimestamp is still 0 and delta equals the full
        // elapsed realtime. Example: left at 10000 ms, back at 45000 ms, delta = 35000; with
        // back2HomeDuration 30000 the return countdown starts, with 40000 it does not.
        long delta = SystemClock.elapsedRealtime() - mHomeLeaveTimestamp;
        LogUtil.info(TAG, "离开首页时长：" + delta);
        if (delta > Questionnaire.getInstance().back2HomeDuration) {
            startHomeReturnTimer();
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onCreate 事件:" + event);
            // Creating any activity other than the trigger page counts as leaving home, and the
            // new activity's class name is then checked against the native end views.
            if (mTargetActivityRef.get() != event.activity) { // 只有在当前不是首页的时候可以设置标志量
                // 此时说明程序离开首页了
                onHomeLeave();
                if (matchEndView(event.activity.getClass().getName())) {
                    LogUtil.info(TAG, "监测到结果页，请求问卷");
                    launchQuestion(event.activity, "success");
                }
            }
            return false;
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)
                || "com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到 url 加载完成事件:" + event);
            // event.value is the opened URL or mini program id; the survey is requested on
            // whatever activity is currently on top.
            if (matchEndUrl(event.value)) {
                // 触发弹问卷逻辑
                launchQuestion(CommonResolver.getTopActivity(), "success");
            }
            return false;
        } else if ("KEnterMiniPayViewNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台打开事件:" + event);
            return false;
        } else if ("KExitMiniPayViewNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台关闭事件:" + event);
            return false;
        } else if ("KEnterResultPageNotification".equals(event.action)) {
            LogUtil.info(TAG, "收到收银台结果事件:" + event);
            // This only matches when a "view" end page is configured with this notification's
            // name, because the cashier result is matched by name and not by activity class.
            if (matchEndView("KEnterResultPageNotification")) {
                LogUtil.info(TAG, "指定接收到收银台结果广播的时候是目标结果页");
                launchQuestion(event.activity, "success");
            }
            return false;
        }
        return super.onEvent(event);
    }

    /**
     * 经过邀请过滤后请求问卷
     */
    protected synchronized void launchQuestion(Activity activity, String triggerReason) {
        // Skips when a survey is already shown, the task is stopped, or the activity is gone or
        // finishing; synchronized keeps concurrent callers from passing these checks together.
        if (mIsQuestionShown || mIsStopped || activity == null || activity.isFinishing()) {
            return;
        }
        InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
        if (inviteFilter != null) {
            // A configured InviteFilter can veto the invite; when there is no filter, the invite
            // goes ahead.
            boolean canDisplay = inviteFilter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle);
            if (!canDisplay) {
                return;
            }
        }
        // triggerReason is written onto the shared question info before onInvite, so it reports
        // which path fired: "success", "stayhome" or "backtohome".
        mQuestionInfo.triggerReason = triggerReason;
        mQuestionInfo.onInvite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "问卷[" + mQuestionInfo.questionId + "]展示结果：" + result.code);
                // 如果已经显示问卷了，则停止自身的监控
                if (result.code == 101) {
                    mIsQuestionShown = true;
                    stop();
                }
            }
        });
    }

    private CountdownTask.CountdownCallback stayHomeCountdownCallback = new CountdownTask.CountdownCallback() {

        @Override
        public long getDuration() {
            // A per-question stayHome of 0 falls back to the global stayHomeDuration. Example:
            // stayHome 0 with a global 10000 gives 10000 ms; stayHome 8000 gives 8000 ms.
            return mExpQuestionInfo.stayHome == 0 ? Questionnaire.getInstance().stayHomeDuration
                    : mExpQuestionInfo.stayHome;
        }

        @Override
        public boolean onForeground() {
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，且没有离开过，开始无操作计时");
                return true;
            }
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "无操作时间达到，请求问卷");
            // Passes the trigger page activity, which launchQuestion rejects if it is null or
            // finishing.
            launchQuestion(mTargetActivityRef.get(), "stayhome");
        }
    };

    private CountdownTask.CountdownCallback backToHomeCountdownCallback = new CountdownTask.CountdownCallback() {

        @Override
        public long getDuration() {
            // Its length always comes from the global stayHomeAgainDuration, with no per-question
            // override.
            return Questionnaire.getInstance().stayHomeAgainDuration;
        }

        @Override
        public boolean onForeground() {
            // 判断是否已经回到我们关注的首页了
            if (mIsHome) {
                LogUtil.info(TAG, "当前页面还是目标页面，开始返回首页计时");
                return true;
            }
            return false;
        }

        @Override
        public void onTimeout() {
            LogUtil.info(TAG, "返回首页倒计时间达到，请求问卷");
            launchQuestion(mTargetActivityRef.get(), "backtohome");
        }
    };

    /**
     * 判断是否命中原生结果页
     */
    protected boolean matchEndView(String endKey) {
        // Exact string lookup: activity class names and the cashier result notification name share
        // this set.
        if (mEndViewSet != null && !mEndViewSet.isEmpty()
                && mEndViewSet.contains(endKey)) {
            return true;
        }
        return false;
    }

    protected boolean matchEndUrl(String dstUrl) {
        // Empty URLs never match; the first end page whose pattern matches wins, and its name is
        // logged.
        if (mEndUrlSet != null && !mEndUrlSet.isEmpty() && !TextUtils.isEmpty(dstUrl)) {
            for (Page p : mEndUrlSet) {
                if (p.match(dstUrl)) {
                    LogUtil.info(TAG, "匹配到key:" + p.name);
                    return true;
                }
            }
        }
        return false;
    }
}
