/*
 * Shows or hides the web view's built-in loading view for "show" and "hide" and answers with an
 * empty success; handler returns null.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

/**
 * 显示/隐藏loading
 * api :show hide
 * 
 *
 */
public class LoadingHandler extends AliWvApiPlugin implements AliWvJsInterface {

	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {

		// Without a callback context there is no web view to reach, so the call is unhandled.
		if (wvCallBackContext == null) {
			return false;
		}
		// When the web view is null or the action is neither name, no callback is sent and false
		// is returned.
		IWVWebView webview = wvCallBackContext.getWebview();
		if (webview != null) {
			if (TextUtils.equals("show", action)) {
				webview.showLoadingView();
				wvCallBackContext.success();
				return true;
			} else if (TextUtils.equals("hide", action)) {
				webview.hideLoadingView();
				wvCallBackContext.success();
				return true;
			}
		}

		// Reports the call as unhandled when no loading view was shown or hidden.
		return false;
	}

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		return null;
	}

}
