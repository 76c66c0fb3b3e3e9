/*
 * Exposure task that never waits for events: start sets the trigger reason to "arrive" and invites
 * at once with the target Activity, without registering with the BehaviorEngine.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

/**
 * 页面曝光自触发问卷task
 */
public class PageExposureTask extends AbstractPageTask {

    public PageExposureTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    public void start() {
        //页面曝光自触发任务在目标页面出现就立即回调触发回调
        mQuestionInfo.triggerReason = "arrive";
        mQuestionInfo.onInvite(mTargetActivityRef.get(), null);
    }
}
