/*
 * Native page-stay task that treats any behavior.autoclick event as the user interacting and stops
 * monitoring, so PageStayTask's stay logic only sees pages left untouched. All other actions go to
 * PageStayTask.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 页面停留自触发问卷task
 */
public class NativePageStayTask extends PageStayTask {
    private static final String TAG = "[Questionnaire]NativePageStayTask";

    public NativePageStayTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("behavior.autoclick");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("behavior.autoclick".equals(event.action)) {
            //收到页面交互事件,证明有操作，不停留
            LogUtil.info(TAG, "收到 autoclick 事件:" + event);
            // Any autoclick ends the task; the event's Activity is not checked.
            stop();
        } else {
            return super.onEvent(event);
        }
        return false;
    }

}
