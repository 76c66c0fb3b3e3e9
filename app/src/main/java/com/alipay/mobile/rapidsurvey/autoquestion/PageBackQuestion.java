/*
 * Question that intercepts a back navigation. createTask builds a native intercept task for a
 * "view" target page and an H5 one for "h5", and invite asks BackInterceptInviter to request the
 * survey. parseInfo applies the intercept point rule again on top of PageQuestion's parse.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;

import org.json.JSONObject;

/**
 * 拦截返回问卷
 */
public class PageBackQuestion extends PageQuestion {

    public PageBackQuestion(String type, int subType) {
        super(type, subType);
    }

    @Override
    protected AbstractPageTask createTask(String fromWhere, Activity activity) {
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            return new NativeBackInterceptTask(this, activity);
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInterceptTask(this, activity);
        }
        return null;
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);
        if (info == null) {
            return;
        }
        //App端
        JSONObject android = info.optJSONObject("android");
        if (android != null) {
            JSONObject targetPage = android.optJSONObject("targetpage");
            if (targetPage != null) {
                //初始化切面类型
                String point = targetPage.optString("interceptpoint");
                // Same rule as PageQuestion. For example, a missing or empty "interceptpoint"
                // gives "onBackPress", while "titlebar" is kept as is.
                interceptPoint = TextUtils.isEmpty(point) ? "onBackPress" : point;
            }
        }
    }

    @Override
    public void invite(Activity topActivity, RapidSurveyCallback externalCallback) {
        new BackInterceptInviter().tryRequestQuestion(this, topActivity, null, externalCallback);
    }
}
