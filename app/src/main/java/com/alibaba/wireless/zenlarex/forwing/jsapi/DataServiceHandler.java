/*
 * Accepts every bridge call without acting on it. execute returns true, so the call counts as
 * handled, handler returns null, and no callback is ever sent.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

public class DataServiceHandler extends AliWvApiPlugin implements AliWvJsInterface {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {

        return true;
    }

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... strings) {
        return null;
    }
}
