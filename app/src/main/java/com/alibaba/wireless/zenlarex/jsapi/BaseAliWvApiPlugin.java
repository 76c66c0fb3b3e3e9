/*
 * Checks the shared preconditions for bridge plugins; subclasses call super.execute first and
 * continue only when it returns true.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import wvutil.WVCallbackUtil;

public class BaseAliWvApiPlugin extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        // A dead AliWebView is rejected before any parameter checks, with HY_WEBVIEW_IS_DEAD.
        if (mWebView instanceof AliWebView && !((AliWebView) mWebView).isLive()) {
            WVCallbackUtil.callError(callback, "HY_WEBVIEW_IS_DEAD");
            return false;
        }

        if (TextUtils.isEmpty(action)) {
            WVCallbackUtil.callError(callback, "HY_PARAM_ERR");
            return false;
        }

        if (TextUtils.isEmpty(params)) {
            WVCallbackUtil.callError(callback, "HY_PARAM_ERR");
            return false;
        }

        // The parse only checks validity and its result is discarded. A null result and a parse
        // exception both answer HY_PARAM_ERR.
        try {
            JSONObject jsonObject = JSON.parseObject(params);

            if (jsonObject == null) {
                WVCallbackUtil.callError(callback, "HY_PARAM_ERR");
                return false;
            }

        } catch (Throwable e) {
            WVCallbackUtil.callError(callback, "HY_PARAM_ERR");
            return false;
        }
        return true;
    }
}
