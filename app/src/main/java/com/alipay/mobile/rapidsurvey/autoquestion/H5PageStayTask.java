/*
 * Page-stay monitoring for H5 pages. For a tiny-app question it listens for the tiny-app open
 * action; otherwise it listens for the H5 load-URL action. A load whose value does not start with
 * the target page name counts as user activity: it sets a flag and stops the task. The flag also
 * makes isTargetPageInstance false for the base stay logic.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * H5页面停留任务，加载的url不再以目标页面开头时视为有操作
 */
public class H5PageStayTask extends PageStayTask {
    private static final String TAG = "[Questionnaire]H5PageStayTask";

    private boolean IsUrlChanged = false;

    public H5PageStayTask(PageQuestion question, Activity activity) {
        super(question, activity);
        if (question.isTinyApp) {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        } else {
            mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        }
    }

    @Override
    public void start() {
        super.start();
        RapidSurveyHelper.updateApp2HomeShow("");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action) || "com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            //页面加载事件, url改变则证明有操作，不停留
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            // An empty value is ignored. For example, with target name "pageA", a load of
            // "pageA#2" still counts as staying, while "pageB" ends the task.
            if (!TextUtils.isEmpty(event.value) && !event.value.startsWith(mQuestionInfo.mTargetPage.name)) {
                LogUtil.info(TAG, "url发生改变，认定为有操作");
                IsUrlChanged = true;
                stop();
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    @Override
    protected boolean isTargetPageInstance() {
        // Once the URL has moved on, this check fails even if the Activity is still the target.
        return super.isTargetPageInstance() && !IsUrlChanged;
    }
}
