/*
 * Concrete H5 back task whose performBack does nothing and returns false. A matching back
 * therefore only ends monitoring and lets the event continue.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * h5返回拦截任务
 */
public class H5BackInterceptTask extends AbstractH5BackTask {
    private static final String TAG = "[Questionnaire]H5BackInterceptTask";

    public H5BackInterceptTask(PageQuestion mQuestionInfo, Activity mTargetActivity) {
        super(mQuestionInfo, mTargetActivity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        return false;
    }
}
