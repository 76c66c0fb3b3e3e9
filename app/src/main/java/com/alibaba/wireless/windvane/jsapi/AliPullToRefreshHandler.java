/*
 * Lets a page switch pull-to-refresh on or off for the AliWebView hosting it by posting an event
 * on the default EventBus. It then answers the page with a success result holding an empty data
 * map.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.fastjson.JSONObject;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.refreshLayout.EnablePullEvent;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliPullToRefreshHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if ("enablePullToRefresh".equals(action)) {
            if (mWebView instanceof AliWebView) {
                JSONObject param = (JSONObject) JSON.parse(params);
                // A missing "enable" field reads as false, so an empty object turns pulling off.
                boolean enablePull = param.getBooleanValue("enable");
                EnablePullEvent enablePullEvent = new EnablePullEvent(enablePull);
                // The web view's hash code tags the event so a subscriber can tell which web view
                // it concerns.
                enablePullEvent.webViewId = mWebView.hashCode();
                EventBus.getDefault().post(enablePullEvent);

                WvResult jsResult = new WvResult();
                jsResult.setSuccess(true);
                jsResult.setData(new HashMap<String, Object>());

                wvCallBackContext.success(jsResult.toString());
            } else {
                JSAPIUtil.callbackfail(wvCallBackContext, "类型不对，非AliWebView");
            }

            // The action counts as handled even when the type check fails; only other actions
            // return false.
            return true;
        }
        return false;
    }
}
