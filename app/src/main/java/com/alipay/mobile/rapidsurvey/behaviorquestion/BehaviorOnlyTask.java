/*
 * Invites only once the full expected behavior path has matched: the success callback stops the
 * task and posts the question's invitation to the Columbus worker thread after the question's
 * delay time.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;

/**
 * 模式类型：only_behavior
 * 有且只有匹配到指定的行为，才主动邀约
 */
public class BehaviorOnlyTask extends BehaviorMatchTask {

    private static final String TAG = "[Questionnaire]BehaviorOnlyTask";

    public BehaviorOnlyTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    public void onMatchSuccess() {
        LogUtil.info(TAG, "only_behavior 匹配成功");
        // Stopping first ends monitoring and logs the recorded path before the invite is
        // scheduled.
        stop();
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);
    }
}
