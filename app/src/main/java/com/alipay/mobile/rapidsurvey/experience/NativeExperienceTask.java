/*
 * Watches a native target activity for a return to it after leaving, and stops the home-stay timer
 * on the first automatic click. The target is recognised by comparing the resumed activity with
 * mTargetActivityRef by reference. Both handled actions return false without reaching
 * ExperienceTask; any other event is passed to the base handler.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 原生页面的体验问卷任务
 */
public class NativeExperienceTask extends ExperienceTask {

    private static final String TAG = "[Questionnaire]NativeExperienceTask";

    public NativeExperienceTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("android.app.Activity.onResume()");
        mEventFilter.addEvent("behavior.autoclick");
    }

    @Override
    public boolean onEvent(final BehaviorEvent event) {
        if ("android.app.Activity.onResume()".equals(event.action)) {// 仅针对目标activity做触发
            LogUtil.info(TAG, "收到 activity.onResume 事件:" + event);
            // Reference comparison, so another instance of the same activity class does not count
            // as the target.
            if (mTargetActivityRef.get() == event.activity) {// 如果到目标页面，检查页面是否真的曾经离开过
                if (!mIsHome) {
                    onHomeReturn();
                }
            }
            return false;
        } else if ("behavior.autoclick".equals(event.action)) {// 如果有自动点击事件，停止首页停留计时器，并移除监听事件
            LogUtil.info(TAG, "收到 autoclick 事件:" + event);
            stopHomeStayTimer();
            // Unregisters this task from the click action, so later auto-clicks no longer reach
            // this branch.
            BehaviorEngine.getInstance().removeTaskForEvent("behavior.autoclick", this);// 不再关注自动点击事件了
            return false;
        }

        return super.onEvent(event);
    }

}
