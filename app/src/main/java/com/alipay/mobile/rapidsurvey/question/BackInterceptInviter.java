/*
 * Inviter that shows no invitation bar: it stores the question callback in RapidSurveyHelper, then
 * opens the questionnaire activity in the same process, reporting invitation type 1 and never
 * auto-dismissing.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;

/**
 *
 * 问卷的拦截邀约策略：直接拉起问卷主窗口
 *
 */
public class BackInterceptInviter extends CommonInviter{

    @Override
    protected void showInvitation(Question question, Activity activity, RapidSurveyCallback questionCallback) throws Exception {

		// The callback is updated first, before the window is launched.
		RapidSurveyHelper.updateQuestionCallback(questionCallback);
		
		// 启动问卷窗口
		RapidSurveyHelper.startInProcessActivity(activity, question);
        
    }

    @Override
    protected int getInvitationType() {
        return 1;
    }

    @Override
    protected boolean isAutoDismiss() {// 拦截的问卷不自动消失
        return false;
    }
}
