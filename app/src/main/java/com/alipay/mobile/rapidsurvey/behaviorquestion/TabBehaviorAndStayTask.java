/*
 * Stay-timer task for launcher tabs. It cancels itself when the user switches to another tab or
 * the tab pauses. Each stop frees TaskTrigger's single tab slot, so createTask can install the
 * next tab task.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * 对Tab场景下stay_home行为的定时任务
 *
 */
public class TabBehaviorAndStayTask extends BehaviorAndStayTask {

    private static final String TAG = "[Questionnaire]TabBehaviorAndStayTask";

    public TabBehaviorAndStayTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_PAUSE");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_CHANGED 事件:" + event);
            // A switch to the target tab itself keeps the task alive.
            if (!isTargetPage(event)) {
                //不是目标页面，则放弃
                stop();
            }
            return false; // 不会拦截
        } else if ("com.alipay.mobile.LAUNCHER_TAB_PAUSE".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_PAUSE 事件:" + event);
            stop();
            return false; // 不会拦截
        }
        return super.onEvent(event);
    }

    /**
     * Overridden so that every cancellation path empties the slot, including the stop that
     * createTask calls before it installs a new tab task.
     */
    @Override
    public void stop() {
        super.stop();
        //从管理器中清理掉自己
        TaskTrigger.getsInstance().mLastTabTask = null;
    }
}
