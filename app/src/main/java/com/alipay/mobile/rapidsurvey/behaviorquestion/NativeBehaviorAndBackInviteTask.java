/*
 * Back-invite task for native pages: on back, it schedules the question's invitation on the
 * Columbus work thread after delayTime and lets the back action go through.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * native返回任务时，触发弱打扰的问卷
 *
 */
public class NativeBehaviorAndBackInviteTask extends AbstractNativeBehaviorAndBackTask {

    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInviteTask";

    public NativeBehaviorAndBackInviteTask(BehaviorQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        LogUtil.info(TAG, "" + mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        //支持策略配置的延时弹出
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);
        // False keeps the back action normal; the invitation only comes from the delayed runnable,
        // for example 1000 ms later with the default delay.
        return false;
    }
}
