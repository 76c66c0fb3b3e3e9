/*
 * Watches for the H5 page-back action. When the event's value matches the question's target page,
 * the task stops itself and hands the event to the subclass's performBack. Every other action
 * falls through to the base task's onDestroy handling. The callback stored by setExternalCallback
 * is kept for subclasses to pass along when they invite.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * H5返回事件监控抽象类
 */
public abstract class AbstractH5BackTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]H5BackTask";

    protected RapidSurveyCallback mExternalCallback;

    public AbstractH5BackTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageBack");
    }

    public void setExternalCallback(RapidSurveyCallback callback) {
        mExternalCallback = callback;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageBack".equals(event.action)) {
            //收到h5后退事件
            LogUtil.info(TAG, "收到h5后退事件:" + event);
            if (isTargetPage(event)) {
                // 满足自动触发条件，立即停止task监控，回调子类方法
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        // A back on a page that does not match is reported as not consumed, and the task keeps
        // running.
        return false;
    }

    /**
     * 处理事件
     *
     * @param event
     * @return true只表示阻断了event, false需要event继续处理
     */
    protected abstract boolean performBack(BehaviorEvent event);
}
