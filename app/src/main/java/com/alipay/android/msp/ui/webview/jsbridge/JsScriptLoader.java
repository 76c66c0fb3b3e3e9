/*
 * Injects the bridge script, read from a raw resource, into a web view at most once until
 * resetJsBridge is called. Before loading, it fills the startup-params placeholder with the web
 * view's params as JSON. When H5BridgePolicy.get() returns 1, it also rewrites the messenger so
 * the script reports through window.prompt instead of the console.
 */
package com.alipay.android.msp.ui.webview.jsbridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alipay.android.msp.ui.webview.web.H5BridgePolicy;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.ui.webview.web.IH5WebView;
import com.alipay.android.msp.utils.LogUtil;

public class JsScriptLoader {
	private boolean mBridgeLoaded = false;

	public void loadJsBridge(IH5WebView webView) {
		if (!mBridgeLoaded) {
			// The flag is set before the resource is read, so an empty or failed read still counts
			// as loaded until resetJsBridge.
			mBridgeLoaded = true;
		} else {
			return;
		}

		String bridgeScript = H5Utils.getRaw(R.raw.h5_bridge, webView.getContext());
		if (!TextUtils.isEmpty(bridgeScript)) {
			// set startup params
			Bundle startupParams = webView.getParams();
			JSONObject jsonObject = H5Utils.toJSONObject(startupParams);
			String startupString = "AlipayJSBridge.startupParams='{startupParams}'";
			String realString = "AlipayJSBridge.startupParams=" + jsonObject.toString() + ";";
			// Exact text replacement: if the resource's placeholder differs by any character,
			// nothing is replaced and the placeholder stays in the script.
			bridgeScript = bridgeScript.replace(startupString, realString);

			// change messenger
			if (H5BridgePolicy.get() == 1) {
				bridgeScript = bridgeScript.replace(
						"var messenger=window.__alipayConsole__||window.console,log=messenger.log",
						"var messenger=window,log=window.prompt");
			}

			// 加载alipayjsbridge.js
			try {
				webView.loadUrl("javascript:" + bridgeScript);
			} catch (Throwable t) {
				LogUtil.printExceptionStackTrace(t);
			}
		}
	}

	/**
	 * Lets the next loadJsBridge call inject the script again.
	 */
	public void resetJsBridge() {
		mBridgeLoaded = false;
	}
}
