/*
 * On a matching H5 back, schedules an invitation on the Columbus work thread after the question's
 * delayTime and lets the back go ahead. The invite goes, with the external callback, to whichever
 * Activity is on top when the delay ends, not to the page that was left.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * h5返回时打扰任务
 */
public class H5BackInviteTask extends AbstractH5BackTask {
    private static final String TAG = "[Questionnaire]H5BackInviteTask";

    public H5BackInviteTask(PageQuestion mQuestionInfo, Activity mTargetActivity) {
        super(mQuestionInfo, mTargetActivity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        // Only a PageBackInviteQuestion carries a delay; for any other question the back simply
        // ends the task.
        if (mQuestionInfo instanceof PageBackInviteQuestion) {
            final PageBackInviteQuestion backInviteQuestion = (PageBackInviteQuestion) mQuestionInfo;
            LogUtil.info(TAG, backInviteQuestion.delayTime + "ms延迟后出邀约条");
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backInviteQuestion.onInvite(CommonResolver.getTopActivity(), mExternalCallback);
                }
            }, backInviteQuestion.delayTime);
        }
        // Returns false so the back navigation itself is never blocked.
        return false;
    }
}
