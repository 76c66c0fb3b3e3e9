/*
 * Extends the WindVane developer-tool bridge with one extra action, "configCenterData", which
 * returns ConfigCenter data to the JavaScript caller; every other action goes to the parent
 * handler.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callbackContext) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, callbackContext);
            // Returning true tells the bridge that this action was handled.
            return true;
        }
        return super.execute(action, params, callbackContext);
    }

    public final void configCenterData(String args, WVCallBackContext callback) {
        WVResult result = new WVResult();

        // The args string is not read.
        result.setData(ConfigCenter.p.k());

        callback.success(result);
    }
}
