/*
 * Invitation step with no floating card: showInvitation accepts right away for the user, which
 * opens the survey page, and then counts one impression on the question.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.Question;

public class BackInterceptWithoutFloatTargetedInviter extends TargetedInviter {
    protected static final String TAG = "[Questionnaire]BackInterceptWithoutFloatTargetedInviter";

    @Override
    protected int getInvitationType() {
        return 2;
    }

    @Override
    protected void showInvitation(Question question, Activity anchorActivity, RapidSurveyCallback callback) throws Exception {
        LogUtil.info(TAG, "无邀约的精准运营，直接起页面");
        // The cast assumes a TargetedQuestion, and it must come before onUserAccept because that
        // method reads mTargetedInfo.
        mTargetedInfo = (TargetedQuestion) question;
        onUserAccept(anchorActivity, question, callback);
        mTargetedInfo.onImpresion();
    }
}
