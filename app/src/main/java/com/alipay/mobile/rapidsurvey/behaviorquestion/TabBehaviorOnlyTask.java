/*
 * Behavior-only task for launcher tabs that stops on a switch to a non-target tab or on tab pause,
 * and releases TaskTrigger's single tab slot when stopped.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * @ClassName TabBehaviorOnlyTask
 * @Description Tab场景下，有behavior，其他都不用判断的场景
 */
public class TabBehaviorOnlyTask extends BehaviorOnlyTask {

    private static final String TAG = "[Questionnaire]TabBehaviorOnlyTask";

    public TabBehaviorOnlyTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_PAUSE");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_CHANGED 事件:" + event);
            // Unlike the stay variant, a tab change is also passed on to BehaviorOnlyTask.onEvent
            // after this check, even when the task was just stopped.
            if (!isTargetPage(event)) {
                //不是目标页面，则放弃
                stop();
            }
        } else if ("com.alipay.mobile.LAUNCHER_TAB_PAUSE".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_PAUSE 事件:" + event);
            stop();
            // A pause stops the task and is not passed to the parent.
            return false;
        }
        return super.onEvent(event);
    }

    @Override
    public void stop() {
        // Clearing the slot lets createTask register a new tab task without stopping one that has
        // already ended.
        super.stop();
        //从管理器中清理掉自己
        TaskTrigger.getsInstance().mLastTabTask = null;
    }
}
