/*
 * Handles the enablePullToRefresh bridge action by posting an EventModel2 on the default EventBus.
 * The event carries the action name, the raw params and the web view's hashCode as type, so a
 * subscriber can match it to one view. The page gets an empty successful WvResult, or an error
 * when the hosting view is not an AliWebView. Any other action returns false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import wvutil.WVCallbackUtil;
import webview.event.EventModel2;
import app.webview.WvResult;

public class AliPullToRefreshHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        WvResult r = null;
        if ("enablePullToRefresh".equals(action)) {
            if (mWebView instanceof AliWebView) {
                EventModel2 model = new EventModel2();
                model.name = action;
                model.dataString = params;
                model.type = mWebView.hashCode();
                EventBus.getDefault().post(model);

                r = new WvResult();
                r.success = true;
                r.data = new HashMap();
                callBackContext.success(r.toString());
            } else {
                WVCallbackUtil.error(callBackContext, "类型不对，非AliWebView");
            }

            return true;
        }

        return false;
    }
}
