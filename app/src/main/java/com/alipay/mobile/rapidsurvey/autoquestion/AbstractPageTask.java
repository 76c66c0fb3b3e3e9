/*
 * Base for survey tasks bound to one page. It holds the question, a weak reference to the target
 * Activity, and an EventFilter that always starts with the Activity onDestroy action. start and
 * stop add this task to, and remove it from, the BehaviorEngine singleton. Subclasses add their
 * own actions to the filter in their constructors and pass unhandled actions to super.onEvent, so
 * destroying the target Activity stops the task.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;

import java.lang.ref.WeakReference;

/**
 * 注册页面事件并保存弱引用
 */
public abstract class AbstractPageTask implements JalneNex {
    private static final String TAG = "[Questionnaire]PageTask";

    protected PageQuestion mQuestionInfo;
    protected EventFilter mEventFilter;
    /**
     * The reference is weak so a task still registered does not keep a destroyed Activity alive.
     */
    protected WeakReference<Activity> mTargetActivityRef;
    protected String triggerPageName;

    public AbstractPageTask(PageQuestion question, Activity activity) {
        this.mQuestionInfo = question;
        mTargetActivityRef = new WeakReference<>(activity);

        mEventFilter = new EventFilter();
        mEventFilter.addEvent("android.app.Activity.onDestroy()");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onDestory 事件:" + event);
            // Identity comparison: onDestroy from any other Activity is ignored.
            if (mTargetActivityRef.get() == event.activity) {
                stop();
            }
        }
        //其他页面事件, 未消费
        return false;
    }

    public void start() {
        LogUtil.info(TAG, "页面监控task开始:" + this);
        BehaviorEngine.getInstance().addTask(this);
    }

    public void stop() {
        LogUtil.info(TAG, "页面监控task停止:" + this);
        BehaviorEngine.getInstance().removeTask(this);
    }

    /**
     * 设置触发页面
     *
     * @param trigger
     */
    public void setTriggerPageName(String trigger) {
        triggerPageName = trigger;
    }

    protected boolean isTargetPage(BehaviorEvent event) {
        // Matching is left to the question's target page, applied to the event value, so the
        // question must have a parsed target page.
        return mQuestionInfo.mTargetPage.match(event.value);
    }
}
