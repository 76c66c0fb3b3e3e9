/*
 * Handles one page bridge action, "loadURL": it parses the JSON params, rewrites the url through
 * UrlHelper when it asks for that, loads it in the calling web view and reports success. execute
 * returns true for every action. The handler entry point returns null.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import url.UrlHelper;

public class ViewHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        IWVWebView webView = callbackContext.getWebview();
        if("loadURL".equals(action)){
            JSONObject paramObject = JSON.parseObject(params);
            // Params that parse to null are answered with an error callback and nothing is loaded.
            if (paramObject == null) {
                callbackContext.error();
                return true;
            }
            String url = paramObject.getString("url");
            // Only urls that UrlHelper flags are rewritten. Others load as given.
            if (UrlHelper.getInstance().needsResolve(url)) {
                url = UrlHelper.resolveUrl(url);
            }
            webView.loadUrl(url);
            callbackContext.success();
        }
        return true;
    }

    @Override
    public WvResult handler(AliWvContext context, String... params) {
        return null;
    }
}
