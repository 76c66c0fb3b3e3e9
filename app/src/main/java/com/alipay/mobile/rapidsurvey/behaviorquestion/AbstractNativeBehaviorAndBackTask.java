/*
 * Abstract native back task: the constructor chooses to listen for either finish or onBackPressed
 * based on interceptPoint. A back event from the target activity stops the task and, when
 * getMatchFlag() is nonzero, returns performBack's result; other actions go to the superclass
 * handler.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

public abstract class AbstractNativeBehaviorAndBackTask extends BehaviorMatchTask {
    private final static String TAG = "[Questionnaire]NativeBehaviorAndBackTask";

    public AbstractNativeBehaviorAndBackTask(BehaviorQuestion question, Activity target) {
        super(question, target);

        //根据配置，切换监听的back事件
        if ("finish".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册finish切面");
            mEventFilter.addEvent(BehaviorEvent.ACTIVITY_FINISH);
        } else {
            LogUtil.info(TAG, "注册onBackPress切面");
            mEventFilter.addEvent(BehaviorEvent.ACTIVITY_ONBACKPRESSED);
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // Both back actions are accepted here even though the constructor registers only one of
        // them.
        if (BehaviorEvent.ACTIVITY_ONBACKPRESSED.equals(event.action) || BehaviorEvent.ACTIVITY_FINISH.equals(event.action)) {
            LogUtil.info(TAG, "收到 activity 后退事件:" + event);
            // Identity comparison: a back event from another activity returns false and leaves the
            // task running.
            if (mTargetActivityRef.get() != event.activity) {
                return false;
            }
            // The task ends on the target's first back, before the match flag is consulted.
            stop();
            if (getMatchFlag() == 0) {
                return false;
            }
            return performBack(event);
        } else {
            return super.onEvent(event);
        }
    }

    protected abstract boolean performBack(BehaviorEvent event);
}
