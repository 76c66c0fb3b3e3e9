/*
 * Abstract task for H5 pages that adds the Nebula page-back action to the inherited filter. On a
 * back event for the target page it stops the task and, when getMatchFlag() is nonzero, returns
 * performBack's result; all other actions go to the superclass handler.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

public abstract class AbstractH5BehaviorAndBackTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndBackTask";

    public AbstractH5BehaviorAndBackTask(BehaviorQuestion question, Activity target) {
        super(question, target);
        mEventFilter.addEvent(BehaviorEvent.NEBULA_H5_PAGE_BACK);
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if (BehaviorEvent.NEBULA_H5_PAGE_BACK.equals(event.action)) {
            LogUtil.info(TAG, "收到h5后退事件:" + event);
            // A back on another page returns false and leaves the task running.
            if (!isTargetPage(event)) {
                return false;
            }
            // Stopping comes before the match check, so the first back from the target page ends
            // the task whether or not it matched.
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
