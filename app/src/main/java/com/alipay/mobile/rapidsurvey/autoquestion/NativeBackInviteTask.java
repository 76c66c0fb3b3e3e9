/*
 * Native back task that schedules an invitation on the Columbus work thread after the question's
 * delayTime. It fires on a matching onBackPressed or finish event, or on a title-bar back tap. The
 * invite goes to the Activity on top when the delay ends, and the back itself always goes ahead.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 打扰触发方式
 */
public class NativeBackInviteTask extends AbstractNativeBackTask {
    private static final String TAG = "[Questionnaire]NativeBackInviteTask";

    public NativeBackInviteTask(PageQuestion mQuestionInfo, Activity mTargetActivity) {
        super(mQuestionInfo, mTargetActivity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        tryInviteDelayed();
        return false;
    }

    @Override
    public void onTitleBarClick(View.OnClickListener origin, View view) {
        // The original listener runs first so the page still navigates back; a null origin means
        // the button had no listener.
        if (null != origin)
            origin.onClick(view);
        tryInviteDelayed();
    }

    private void tryInviteDelayed() {
        // If the question is not a PageBackInviteQuestion, nothing is scheduled.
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
    }
}
