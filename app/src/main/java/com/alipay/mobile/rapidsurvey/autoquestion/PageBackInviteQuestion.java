/*
 * Back question that invites after a delay instead of intercepting. parseInfo reads delayTime,
 * createTask picks the native or H5 invite task by target page type, and invite later runs the
 * common inviter on the top Activity. No task is created while the cashier state reports the mini
 * pay view is open.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;

import org.json.JSONObject;

/**
 * 返回打扰问卷
 */
public class PageBackInviteQuestion extends PageBackQuestion {
    /**
     * The value stays 300 only when parseInfo gets null info. JSON without delayTime gives 500,
     * and {"delayTime":800} gives 800.
     */
    public long delayTime = 300;

    public PageBackInviteQuestion(String type, int subType) {
        super(type, subType);
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);

        if (info != null) {
            delayTime = info.optInt("delayTime", 500);
        }

        // Any nonzero value left by the parent parse is set to 2; zero stays zero.
        if (blackListExemption != 0) {
            blackListExemption = 2;
        }
    }

    @Override
    protected AbstractPageTask createTask(String fromWhere, Activity activity) {
        String cashierState = SurveyCashierHelper.getCashierState();
        if ("KEnterMiniPayViewNotification".equals(cashierState)
                || "KEnterMiniPayViewNotificationTest".equals(cashierState)) {
            LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
            return null;
        }
        // Any other type, or a missing target page, produces no task.
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            return new NativeBackInviteTask(this, activity);
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInviteTask(this, activity);
        }
        return null;
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback externalCallback) {
        if (activity == null) {
            // With no Activity passed in, falls back to the top one and gives up if there is none
            // or it is finishing; an Activity that is passed in is not checked.
            activity = CommonResolver.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        LogUtil.info("[Questionnaire]Question", "延迟时间到，topActivity:" + activity);
        new CommonInviter().tryRequestQuestion(this, activity, null, externalCallback);
    }
}
