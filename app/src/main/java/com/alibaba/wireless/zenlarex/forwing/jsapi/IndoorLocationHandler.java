/*
 * Answers every call with an error result that has success false, errorCode -1 and a message
 * saying the feature is out of service, and reports the call as handled.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;

/**
 * 已下线
 *
 */
@Deprecated
public class IndoorLocationHandler extends AliWvApiPlugin implements AliWvJsInterface {

	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {
		WvResult wvResult = new WvResult();
		wvResult.data = new HashMap();
		wvResult.success = false;
		wvResult.message = "功能已下线";

		wvResult.errorCode = -1;
		wvCallBackContext.error(wvResult.toString());
		return true;
	}

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		// The action argument is read but not used; handler returns null for every input.
		String action = args[0];
		return null;
	}
}
