/*
 * Shows a load-failed view for the page. Outside AliBaseWebViewActivity, the request is posted on
 * EventBus for a subscriber to handle. Inside it, the title, subtitle and network-detection flag
 * are packed into a Bundle and sent as message 21 to the shared handler from HandlerHolder, tagged
 * with the web view's hashCode.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.core.HandlerHolder;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;

import app.webview.WebViewConfigurator;

import de.greenrobot.event.EventBus;

import webview.event.EventModel2;

/**
 * 加载失败页面处理
 *
 */
public class AliLoadFailedHandler extends BaseAliWvApiPlugin {

    private static final String ACTION_SHOW = "show";

    /**
     * callbackContext may be null, so every reply is guarded.
     */
    private boolean showLoadFailedView(@NonNull JSONObject params,@Nullable WVCallBackContext callbackContext) {
        if (!(mContext instanceof AliBaseWebViewActivity)) {
            EventModel2 event = new EventModel2("AliLoadFailedHandler", params.toJSONString());
            event.webView = mWebView;
            EventBus.getDefault().post(event);
            if (callbackContext != null) {
                callbackContext.success("AliLoadFailed request success");
            }

        } else {
            WebViewConfigurator.getInstance().getClass();
            Handler handler = HandlerHolder.getInstance().handler;
            // Without a handler the message cannot be sent, so the call replies with an error and
            // returns false.
            if (null == handler) {
                if (callbackContext != null) {
                    callbackContext.error("Example Zenlarex Environment not ready.");
                }
                return false;
            }

            String title = params.getString("title");
            String subtitle = params.getString("subTitle");
            // The JSON key showNetWorkDetection is stored in the bundle under the name
            // showPrireRexEntry.
            Boolean showPrireRexEntry = params.getBoolean("showNetWorkDetection");
            if (showPrireRexEntry == null) {
                showPrireRexEntry = true;// 未指定时默认展示网络检测入口
            }

            Bundle bundle = b_2.a("title", title, "subtitle", subtitle);
            bundle.putBoolean("showPrireRexEntry", showPrireRexEntry);

            // obtain(handler) sets the message target. arg1 carries the web view hashCode so the
            // receiver can tell which web view sent it.
            Message message1 = Message.obtain(handler);
            message1.what = 21;
            message1.arg1 = mWebView.hashCode();
            message1.setData(bundle);
            handler.sendMessage(message1);
            if (callbackContext != null) {
                callbackContext.success("AliLoadFailed request success");
            }
        }
        return true;
    }

    @Override
    public boolean execute(String action ,String params ,WVCallBackContext callbackContext) {
        // The base result is returned only for actions other than show. Show proceeds whatever the
        // base check returned, and params is parsed before the action is checked.
        boolean isIntercepted = super.execute(action, params, callbackContext);
        JSONObject req = JSON.parseObject(params);
        if (ACTION_SHOW.equals(action)) {
            return showLoadFailedView(req,callbackContext);
        }
        return isIntercepted;
    }

}
