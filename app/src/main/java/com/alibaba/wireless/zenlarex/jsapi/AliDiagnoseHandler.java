/*
 * Receives error reports from web pages through the bridge, logs their url, type and message as a
 * debug entry, then reports success to the caller.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import logging.AppLog;

import wvutil.WVCallbackUtil;

public class AliDiagnoseHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        if ("uploadError".equals(action)) {
            // Fastjson returns null for missing keys, so absent fields are logged as "null".
            JSONObject request = JSON.parseObject(params);
            String url = request.getString("url");
            String type = request.getString("type");
            String message = request.getString("message");
            AppLog.logDebug("uploadError", "url=" + url + ", type=" + type + ", message=" + message);
            WVCallbackUtil.succeed(callbackContext, null);
            return true;
        }

        // Other actions return false, leaving them unhandled by this plugin.
        return false;
    }

}
