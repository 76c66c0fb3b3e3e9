/*
 * Variant of the intercept inviter that opens nothing itself: showInvitation goes straight to
 * CommonInviter's onUserAccept as though the user had accepted, and reports invitation type 2.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;

/**
 * 问卷拦截邀约策略：直接拉起问卷，不展示邀约条
 *
 */
public class BackInterceptWithoutFloatInviter extends BackInterceptInviter {

    @Override
    protected void showInvitation(Question question, Activity activity, RapidSurveyCallback questionCallback) throws Exception {
        LogUtil.info("[Questionnaire]CommonInviter", "无邀约流程拦截问卷，直接打开问卷");
        // The parent's callback update and activity launch are not performed here.
        onUserAccept(activity, question, questionCallback);

    }

    @Override
    protected int getInvitationType() {
        return 2;
    }
}
