/*
 * Dispatches WindVane bridge calls by action name; only "demo" is recognized, and it reports the
 * call as handled without invoking the callback.
 */
package com.alibaba.wireless.magicmap.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class IndustryBeltWvPlugin extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // The base plugin's check runs first; when it rejects the call, no action is dispatched.
        if(!super.execute(action, params, callback)) return false;
        try {
            if("demo".equals(action)) return demo(params, callback);
        } catch (Throwable e) {
            callback.error();
        }
        return false;
    }

    private boolean demo(String params, WVCallBackContext callback) {
        return true;
    }

}
