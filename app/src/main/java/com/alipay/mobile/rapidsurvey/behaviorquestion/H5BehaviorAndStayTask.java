/*
 * Stay-timer task for H5 pages and mini-programs. It subscribes to page resume plus either the
 * mini-program-open or the URL-open event. It records each event in the behavior path, then starts
 * or stops the inherited operation timer depending on whether the page is the target. Every event
 * it handles returns false, so none is intercepted, and other actions fall through to
 * BehaviorAndStayTask.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * @ClassName H5BehaviorAndStayTask
 * @Description H5页面加载后，停留X秒触发的问卷
 */
public class H5BehaviorAndStayTask extends BehaviorAndStayTask {

    private static final String TAG = "[Questionnaire]H5BehaviorAndStayTask";

    public H5BehaviorAndStayTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageResume");
        // Only one load event is subscribed, chosen by isTinyApp when the task is built.
        if (mBehaviorQuestion.isTinyApp) {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        } else {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到小程序加载事件:" + event);
            recordBehavior(event);
            if (isTargetPage(event)) {
                startOperationTimer();
            } else { // 收到不是目标页面事件时，如果还有正在计时的任务，则直接停止
                stopOperationTimer();
            }
            return false; // 不会拦截
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到h5加载事件:" + event);
            recordBehavior(event);
            if (isTargetPage(event)) {
                startOperationTimer();
            } else { // 收到不是目标页面事件时，如果还有正在计时的任务，则直接停止
                stopOperationTimer();
            }
            return false; // 不会拦截
        } else if ("com.alipay.mobile.nebula.h5PageResume".equals(event.action)) {
            LogUtil.info(TAG, "收到 H5Page.resume 事件:" + event);
            recordBehavior(event);
            // A resume of a non-target page leaves a running timer alone, unlike the two load
            // events, which stop it.
            if (isTargetPage(event)) {
                startOperationTimer();
            }
            return false; // 不会拦截
        }
        return super.onEvent(event);
    }
}
