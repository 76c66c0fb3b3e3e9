/*
 * Answers the page's getRefererInfo call with the previous URL and page name, read as extras from
 * the hosting Activity's intent. Every other action is passed to the base plugin.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.extra.uc.g;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.taobao.application.common.a_2;

import java.util.HashMap;

import logging.AppLog;
import wvutil.WVCallbackUtil;

public class AliPageHandler extends BaseAliWvApiPlugin {

    private void getRefererInfo(Intent intent, WVCallBackContext wvCallBackContext) {
        // Missing extras come back as null, and those nulls are sent under refererUrl and
        // refererPageName.
        String refererUrl = intent.getStringExtra("prev_url");
        String refererPageName = intent.getStringExtra("prev_context");

        HashMap<String, Object> dataMap = g.b(2, "refererUrl", refererUrl, "refererPageName", refererPageName);

        AppLog.logDebug("AliPageHandler", dataMap.toString());

        WVCallbackUtil.sendResult(wvCallBackContext, dataMap);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if ("getRefererInfo".equals(action)) {
            if (wvCallBackContext != null) {
                // The intent of the Activity hosting the web view is preferred. a_2.f() is tried
                // only when the web view, its Activity context or the intent is unavailable.
                if (wvCallBackContext.getWebview() != null && wvCallBackContext.getWebview().getContext() instanceof Activity && ((Activity) wvCallBackContext.getWebview().getContext()).getIntent() != null) {
                    this.getRefererInfo( ((Activity) wvCallBackContext.getWebview().getContext()).getIntent(), wvCallBackContext);
                } else if (a_2.f() != null && a_2.f().getIntent() != null) {
                    this.getRefererInfo( a_2.f().getIntent(), wvCallBackContext);
                }
            }
            // Returns true even when neither source had an intent and nothing was sent to the
            // page.
            return true;
        }
        return super.execute(action, params, wvCallBackContext);
   }
}
