/*
 * Handles the bridge action isZenlaRexSDK. execute sends only that action name to isZenlaRexSDK
 * and returns false for any other. isZenlaRexSDK may ask the web view's page-opening callback to
 * open a fixed page, then replies with success, the OS name and a fixed version string.
 */
package com.alibaba.mobileim.extra.xblink.jsbridge.api;

import com.alibaba.mobileim.extra.xblink.jsbridge.WVApiPlugin;
import com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.extra.xblink.jsbridge.WVResult;
import com.alibaba.mobileim.extra.xblink.util.TaoLog;
import com.pnf.dex2jar2;

/**
 * WindVane的基础处理插件
 */
public class WVBase extends WVApiPlugin {

    private static final String TAG = WVBase.class.getSimpleName();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isZenlaRexSDK".equals(action)) {
            isZenlaRexSDK(callback, params);
            return true;
        }
        return false;
    }



    public void isZenlaRexSDK(WVCallBackContext callback, String params) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        WVResult result = new WVResult();
        // The page opens only when the web view has a page-opening callback set; otherwise the
        // reply is still sent.
        if (callback.<XBHybridWebView>getWebview().getOpenH5PageCallback()!=null) {
            callback.<XBHybridWebView>getWebview().getOpenH5PageCallback().openH5Page(callback.<XBHybridWebView>getWebview().getContext(), "http://m.163.com", false);
        }
        result.addData("os", "android");
        result.addData("version", "4.5.1");
        // The debug line is written only when logging is on.
        if (TaoLog.getLogStatus()) {
            TaoLog.d("Base", "isZenlaRexSDK: version=4.5.1");
        }
        // Every path through this method reaches success, so the caller always gets os and
        // version.
        callback.success(result);
    }
}
