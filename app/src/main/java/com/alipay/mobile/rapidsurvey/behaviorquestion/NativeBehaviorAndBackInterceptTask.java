/*
 * Back-intercept task for native pages: it consumes the back event, runs the intercept survey flow
 * on the target activity, then replays the back press when that flow ends.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;

/**
 * native返回任务时，拦截到问卷
 *
 */
public class NativeBehaviorAndBackInterceptTask extends AbstractNativeBehaviorAndBackTask {

    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInterceptTask";

    public NativeBehaviorAndBackInterceptTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {

        // If the activity has been collected there is nothing to show on, so the back proceeds
        // normally.
        if (mTargetActivityRef.get() == null) {
            return false;
        }

        LogUtil.info(TAG, "触发native自动拦截问卷");
        new BackInterceptInviter().tryRequestQuestion(mBehaviorQuestion, mTargetActivityRef.get(), null, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "自动拦截问卷结果:" + result.code);
                // For result codes 101, 102 and 107 the back press is not replayed and the page
                // stays open.
                if (result.code == 101
                        || result.code == 102
                        || result.code == 107) {
                    return;
                }
                // The weak reference is read again because the activity may have finished or been
                // collected while the survey ran.
                Activity activity = mTargetActivityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                LogUtil.info(TAG, "回调activity.onBackPressed():" + activity);
                activity.onBackPressed();
            }
        });
        // True tells the caller the back event was consumed; the onBackPressed call in the
        // callback completes it later.
        return true;
    }
}
