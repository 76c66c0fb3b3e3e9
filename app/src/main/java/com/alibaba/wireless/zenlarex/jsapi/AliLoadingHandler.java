/*
 * Shows and hides loading indicators. show and hide call the web view's own loading-view methods.
 * showLoading sends a message with theme and text to the shared handler from HandlerHolder, and
 * hideLoading sends one with no data. Both handler paths return silently when no handler is set,
 * yet script still gets success. Unknown actions return false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import app.webview.WebViewConfigurator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.core.HandlerHolder;

import wvutil.WVCallbackUtil;

/**
 * loading页面处理
 *
 */
public class AliLoadingHandler extends BaseAliWvApiPlugin {

    /**
     * Sends code 20 with the theme and text attached in the message's data bundle.
     */
    private void showLoading(String theme, String text) {
        WebViewConfigurator.getInstance().getClass();

        Handler handler = HandlerHolder.getInstance().handler;
        if (handler == null) {
            return;
        }
        Bundle bundle = b_2.a("theme", theme, "text", text);
        Message message = Message.obtain();
        message.what = 20;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Picks the code from the flag: false sends 19, true sends 20. Code 20 is the same one
     * showLoading uses, but this message carries no bundle.
     */
    private void switchLoading(boolean show) {
        WebViewConfigurator.getInstance().getClass();

        Handler handler = HandlerHolder.getInstance().handler;
        if (handler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 19;
        if (show) {
            message.what = 20;
        }
        handler.sendMessage(message);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        if (TextUtils.equals("show", action)) {
            mWebView.showLoadingView();
            WVCallbackUtil.succeed(callbackContext, null);
        } else if (TextUtils.equals("hide", action)) {
            mWebView.hideLoadingView();
            WVCallbackUtil.succeed(callbackContext, null);
        } else if(TextUtils.equals("showLoading", action)) {
            // When parsing yields null, script gets a params error and no message is sent.
            JSONObject args = (JSONObject)JSON.parse(params);
            if(args != null) {
                String theme = args.getString("theme");
                String text = args.getString("text");
                showLoading(theme, text);
                WVCallbackUtil.succeed(callbackContext, null);
            } else {
                WVCallbackUtil.fail(callbackContext, "params error");
            }
        } else if(TextUtils.equals("hideLoading", action)) {
            switchLoading(false);
            WVCallbackUtil.succeed(callbackContext, null);
        } else {
            return false;
        }
        return true;

    }

}
