/*
 * Back-intercept task for H5 pages whose back hook does nothing and returns false, so the back
 * action is never held.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * H5页面返回任务时，拦截到问卷
 *
 */
public class H5BehaviorAndBackInterceptTask extends AbstractH5BehaviorAndBackTask {

    private static final String TAG = "[Questionnaire]H5BehaviorAndBackInterceptTask";

    public H5BehaviorAndBackInterceptTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        //H5页面暂不拦截返回事件
        return false;
    }
}
