/*
 * Extends the native page wait to launcher tabs. It also listens for tab changes and stops when
 * the newly selected tab is not the target. Its stop() clears the tab task that newTask recorded
 * in TaskTrigger.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * @Description: tab页面的停留问卷触发器
 */
public class TabStayTask extends NativePageStayTask {

    private static final String TAG = "[Questionnaire]TabStayTask";

    public TabStayTask(PageQuestion pageQuestion, Activity activity) {
        super(pageQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) { // 切换Tab事件处理
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_CHANGED 事件:" + event);

            // isTargetPage comes from a superclass. After a non-target tab stops the task, the
            // event still goes on to super.onEvent.
            if (!isTargetPage(event)) { // 判断tab不是目标页面
                stop();
            }
        }

        return super.onEvent(event);
    }

    @Override
    public void stop() {
        super.stop();

        // 移除记录的tab Task
        TaskTrigger.getsInstance().mLastTabTask = null;
    }

}
