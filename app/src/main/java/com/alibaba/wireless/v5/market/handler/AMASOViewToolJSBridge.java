/*
 * Web bridge plugin that answers the page action judgeShowASOView by calling startTraceDialog on
 * MarketUtils and then reporting success to the page with a null result.
 */
package com.alibaba.wireless.v5.market.handler;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.v5.market.util.MarketUtils;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

public class AMASOViewToolJSBridge extends BaseAliWvApiPlugin implements
		AliWvJsInterface {

	/**
	 * Runs only when the base class execute returns true. For any other action name false is
	 * returned and the callback is not used.
	 */
	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		boolean ret = false;
		if (super.execute(action, params, callback)) {
			if ("judgeShowASOView".equals(action)) {
				MarketUtils.getInstance().startTraceDialog();
				JSAPIUtil.callbackSucess(callback, null);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Always returns null; this plugin does its work only through execute.
	 */
	@Override
	public WvResult handler(AliWvContext context, String... strings) {
		return null;
	}
}
