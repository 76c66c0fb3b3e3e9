/*
 * Models a targeted prompt that appears when the user goes back from a page. The public trigger
 * stores an external callback and then calls the inherited trigger. createTask builds a native
 * back interceptor for a "view" target page and an H5 one for an "h5" page, and passes each the
 * stored callback. It builds nothing when there is no target page or the type is anything else.
 * invite skips the floating card and goes straight to BackInterceptWithoutFloatTargetedInviter,
 * and triggerable and available both return true, so no page or availability check applies here.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.H5BackInterceptTask;
import com.alipay.mobile.rapidsurvey.autoquestion.NativeBackInterceptTask;

/**
 * 表示主动服务一级页面的返回时精准运营
 */

public class ActiveServiceBackTargetedQuestion extends TargetedQuestion {
    private RapidSurveyCallback mExternalCallback;

    /**
     * 构造函数
     *
     * @param questionId 精准运营id
     * @param type 类型
     */
    public ActiveServiceBackTargetedQuestion(String questionId, int type) {
        super(questionId, type);
    }

    public boolean trigger(String pageName, Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        // Kept in a field because createTask reads it when handing the callback to the task it
        // builds, so it has to be set before delegating.
        mExternalCallback = rapidSurveyCallback;
        return trigger(pageName, activity);
    }

    @Override
    protected AbstractPageTask createTask(String pageName, Activity activity) {
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            NativeBackInterceptTask task = new NativeBackInterceptTask(this, activity);
            task.setExternalCallback(mExternalCallback);
            return task;
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            H5BackInterceptTask h5BackInterceptTask = new H5BackInterceptTask(this, activity);
            h5BackInterceptTask.setExternalCallback(mExternalCallback);
            return h5BackInterceptTask;
        }
        return null;
    }

    @Override
    public void onInvite(final Activity anchorActivity, final RapidSurveyCallback callback) {

    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback callback) {
        // A new inviter is made for each invite, and the third argument is null.
        new BackInterceptWithoutFloatTargetedInviter().onNewQuestion(questionId, activity, null, callback);
    }

    @Override
    protected boolean triggerable(String pageName) {
        return true;
    }

    @Override
    public boolean available() {
        return true;
    }
}
