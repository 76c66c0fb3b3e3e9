/*
 * Base page-bound auto question. parseInfo reads the Android target page and its intercept point,
 * plus an optional list of tiny app ids. By default, createTask returns a PageExposureTask, so the
 * survey fires as soon as the page appears. Subclasses override createTask to watch for back or
 * stay behaviour instead.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageQuestion extends AutoQuestion {

    /**
     * 拦截切面point
     */
    public String interceptPoint;

    public PageQuestion(String type, int subType) {
        super(type, subType);
    }

    @Override
    protected AbstractPageTask createTask(String fromWhere, Activity activity) {
        return new PageExposureTask(this, activity);
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);

        if (info != null) {
            JSONObject android = info.optJSONObject("android");
            if (android != null) {
                JSONObject targetPage = android.optJSONObject("targetpage");
                if (targetPage != null) {
                    //初始化切面类型
                    String point = targetPage.optString("interceptpoint");
                    // A missing or empty "interceptpoint" defaults to "onBackPress". Without
                    // android.targetpage, both interceptPoint and mTargetPage keep their previous
                    // values.
                    interceptPoint = TextUtils.isEmpty(point) ? "onBackPress" : point;
                    mTargetPage = Page.fromJson(targetPage);
                }
            }
            //解析目标小程序id列表
            JSONArray tinyAppIds = info.optJSONArray("tinyAppIds");
            // An empty or missing array leaves mTargetAppIds unchanged.
            if (null != tinyAppIds && tinyAppIds.length() > 0) {
                mTargetAppIds = JSON.parseArray(tinyAppIds.toString(), String.class);
            }
        }
    }
}
