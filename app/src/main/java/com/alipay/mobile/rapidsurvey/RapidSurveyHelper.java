/*
 * Holds survey state shared across the process in static fields and opens the survey screens. The
 * question and invitation screens register themselves through weak references, so a lookup never
 * keeps a finished Activity alive. The callback and current question id are plain static fields
 * that other code reads and clears. startQuestionActivity either opens an H5 page for full-screen
 * questions, reporting the page's closing to the stored callback, or starts the half-screen
 * Activity. The other two launchers each start their own Activity, and in the lite process every
 * Activity launch first sends a distinct message code to the server side.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestion;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessFloatActivity;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionActivity;
import com.alipay.mobile.rapidsurvey.ui.RapidSurveyDetailActivity;

import java.lang.ref.WeakReference;

public class RapidSurveyHelper {

    /**
     * Weak so the registered Activity can still be collected after it finishes; the getter then
     * returns null even without removeQuestionActivity.
     */
    private static WeakReference<Activity> mQuestionActivityRef;

    private static WeakReference<Activity> mInvitationActivityRef;

    private static RapidSurveyCallback mRapidSurveyCallback;

    /**
     * Set by startQuestionActivity before either container opens, so it names the survey most
     * recently launched through that method unless updateCurrentQuestionId overwrites it.
     */
    private static String mCurrentQuestionId;

    private static String mApp2HomeUrl;


    //更新首页提示url
    public static synchronized void updateApp2HomeShow(String url) {
        LogUtil.info("[questionnaire]", "更新添加小蓝条url");
        mApp2HomeUrl = url;
    }

    public static String getApp2HomeShowUrl() {
        return mApp2HomeUrl;
    }


    //问卷页面持有，监听用
    public static void updateQuestionActivity(Activity activity) {
        LogUtil.info("[questionnaire]", "updateQuestionActivity:" + activity);
        // A new reference replaces any earlier one, so only the latest registered question screen
        // is tracked.
        mQuestionActivityRef = new WeakReference<Activity>(activity);
    }

    public static void removeQuestionActivity() {
        LogUtil.info("[questionnaire]", "removeQuestionActivity");
        mQuestionActivityRef = null;
    }

    public static Activity getQuestionActivity() {
        LogUtil.info("[questionnaire]", "getQuestionActivity:" + mQuestionActivityRef);
        // Null both when nothing is registered and when the Activity has been garbage collected,
        // so callers must handle either case.
        return mQuestionActivityRef == null ? null : mQuestionActivityRef.get();
    }


    //邀请页面持有，监听用
    public static void updateInvitationActivity(Activity activity) {
        LogUtil.info("[questionnaire]", "updateInvitationActivity:" + activity);
        // Same replacement rule as the question screen: only the latest invitation Activity is
        // tracked.
        mInvitationActivityRef = new WeakReference<Activity>(activity);
    }

    public static void removeInvitationActivity() {
        LogUtil.info("[questionnaire]", "removeInvitationActivity");
        mInvitationActivityRef = null;
    }

    public static Activity getInvitationActivity() {
        LogUtil.info("[questionnaire]", "getInvitationActivity:" + mInvitationActivityRef);
        return mInvitationActivityRef == null ? null : mInvitationActivityRef.get();
    }

    public static void updateQuestionCallback(RapidSurveyCallback callback) {
        mRapidSurveyCallback = callback;
    }

    public static RapidSurveyCallback getQuestionCallback() {
        return mRapidSurveyCallback;
    }

    public static void updateCurrentQuestionId(String id) {
        mCurrentQuestionId = id;
    }

    public static String getCurrentQuestionId() {
        return mCurrentQuestionId;
    }


    //打开包括半屏和全屏两种问卷
    public static void startQuestionActivity(Activity ctx, final Question questionInfo, String url, int type, String processName) {
        // Recorded before branching so both the H5 and the half-screen paths leave the same id
        // behind.
        mCurrentQuestionId = questionInfo.questionId;
        // Any other container type, including null, takes the half-screen branch.
        if ("full_screen".equals(questionInfo.containerType)) {
            // Only the full-screen URL gets device info, question id, type and trigger appended;
            // the half-screen Activity receives the raw URL and these values as separate extras.
            url = SurveyUtil.addDeviceInfo(url, questionInfo.questionId, type, questionInfo.triggerReason);
            H5Resolver.startH5Page(url, new H5Resolver.H5Listener() {
                @Override
                public void onSessionCreated(Bundle bundle) {
                }

                @Override
                public void onPageCreated(Bundle bundle) {
                }

                @Override
                public void onPageDestroyed(Bundle bundle) {
                }

                @Override
                public void onSessionDestroyed(Bundle bundle) {
                    LogUtil.logBehavor("UC-QTN-180101-07", "qtnclose", questionInfo.questionId);

                    // The callback is read and cleared before it is invoked, so a registered
                    // callback fires at most once even if another session-destroyed event arrives
                    // later.
                    RapidSurveyCallback callback = RapidSurveyHelper.getQuestionCallback();
                    RapidSurveyHelper.updateQuestionCallback(null);
                    if (callback != null) {
                        RapidSurveyResult result = new RapidSurveyResult(questionInfo.questionId);
                        // Every full-screen session close reports the fixed code 106 to the
                        // callback.
                        result.code = 106;
                        callback.onResult(result);
                    }
                }
            });
        } else {
            LogUtil.info("[questionnaire]", "半屏样式问卷");
            // The half-screen path sends message 0 to the server; startInProcessActivity sends 1
            // and startTargetedActivity sends 2.
            if (ProcessResolver.isLiteProcess()) {
                IpcResolver.sendMessageToServer(0);
            }
            Intent intent = new Intent(ctx, RapidSurveyDetailActivity.class);
            intent.putExtra("questionId", questionInfo.questionId);
            intent.putExtra("questionType", type);
            intent.putExtra("url", url);
            intent.putExtra("trigger", questionInfo.triggerReason);
            // processName comes from the caller here, whereas the other two launchers pass the
            // current process name.
            intent.putExtra("processName", processName);
            ctx.startActivity(intent);
        }
    }


    public static void startInProcessActivity(Activity ctx, Question question) {
        if (ProcessResolver.isLiteProcess()) {
            IpcResolver.sendMessageToServer(1);
        }
        Intent intent = new Intent(ctx, QuestionInProcessFloatActivity.class);
        intent.putExtra("questionId", question.questionId);
        intent.putExtra("type", question.type);
        intent.putExtra("processName", ProcessResolver.getProcessName());
        // Only PageBackQuestion instances add the targetpage extra, taken from mTargetPage.name.
        if (question instanceof PageBackQuestion) {
            intent.putExtra("targetpage", ((PageBackQuestion) question).mTargetPage.name);
        }
        ctx.startActivity(intent);
    }


    public static void startTargetedActivity(Activity ctx, TargetedQuestion question, String url) {
        if (ProcessResolver.isLiteProcess()) {
            IpcResolver.sendMessageToServer(2);
        }
        Intent intent = new Intent(ctx, TargetedQuestionActivity.class);
        intent.putExtra("questionId", question.questionId);
        intent.putExtra("url", url);
        intent.putExtra("type", question.type);
        intent.putExtra("trigger", question.triggerReason);
        intent.putExtra("processName", ProcessResolver.getProcessName());
        // The targetpage extra is omitted when the question has no target page, so the receiving
        // Activity must cope with its absence.
        if (question.mTargetPage != null) {
            intent.putExtra("targetpage", question.mTargetPage.name);
        }
        ctx.startActivity(intent);
    }
}
