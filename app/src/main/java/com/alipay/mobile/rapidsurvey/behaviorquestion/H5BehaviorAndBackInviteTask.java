/*
 * Back-invite task for H5 pages: on back, it schedules the question's invitation on the Columbus
 * work thread after delayTime and lets the back action go through.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * H5页面返回任务时，触发弱打扰的问卷
 *
 */
public class H5BehaviorAndBackInviteTask extends AbstractH5BehaviorAndBackTask {

    private static final String TAG = "[Questionnaire]H5BehaviorAndBackInviteTask";

    public H5BehaviorAndBackInviteTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        // Returning false leaves the back untouched; with the default delayTime of 1000 ms,
        // onInvite runs one second later.
        LogUtil.info(TAG, "" + mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        //支持策略配置的延时弹出
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);
        return false;
    }
}
