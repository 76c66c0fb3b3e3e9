/*
 * Turns each error the container reports into an error-page URL and navigates to it. Each URL
 * carries isfromwing=true, with the caller's extra query text appended after "&" when it is given.
 * jumpToErrorPage replaces the URL with the no-network page whenever the device is offline, and it
 * navigates only when the context is a WingPluginActivity.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.wing.util.apibridge.ErrorHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.util.PhoneInfo;

/**
 * 插件跳转到error，错误页面的具体实现
 *
 */
public class ErrorHelperImpl implements ErrorHelper {


	@Override
	public void handlerNoData(Context context, String errMsgParams) {
		// A null errMsgParams gives the bare URL. Otherwise the text is appended as-is without
		// encoding, so the caller must pass ready query pairs such as "a=1&b=2".
		if (errMsgParams == null) {
			jumpToErrorPage(context, "http://error.m.market.example/nodata?isfromwing=true");
		} else {
			jumpToErrorPage(context, "http://error.m.market.example/nodata?isfromwing=true&" + errMsgParams);
		}

	}

	@Override
	public void handlerNoNetwork(Context context, String errMsgParams) {
		if (errMsgParams == null) {
			jumpToErrorPage(context, "http://error.m.market.example/nonet?isfromwing=true");
		} else {
			jumpToErrorPage(context, "http://error.m.market.example/nonet?isfromwing=true&" + errMsgParams);
		}

	}

	@Override
	public void handlerTimeout(Context context, String errMsgParams) {
		if (errMsgParams == null) {
			jumpToErrorPage(context, "http://error.m.market.example/timeout?isfromwing=true");
		} else {
			jumpToErrorPage(context, "http://error.m.market.example/timeout?isfromwing=true&" + errMsgParams);
		}

	}

	@Override
	public void handler404(Context context, String errMsgParams) {
		if (errMsgParams == null) {
			jumpToErrorPage(context, "http://error.m.market.example/404?isfromwing=true");
		} else {
			jumpToErrorPage(context, "http://error.m.market.example/404?isfromwing=true&" + errMsgParams);
		}

	}

	@Override
	public void handlerOtherError(Context context, String errMsgParams) {
		if (errMsgParams == null) {
			jumpToErrorPage(context, "http://error.m.market.example/other?isfromwing=true");
		} else {
			jumpToErrorPage(context, "http://error.m.market.example/other?isfromwing=true&" + errMsgParams);
		}

	}

	private void jumpToErrorPage(Context context, String url) {
		if (context != null) {
			// The offline check takes priority over the requested error type and drops
			// errMsgParams, always sending errorCode 408.
			if (!PhoneInfo.checkNetWork(context)) {//没有网络，跳转到nonet页面
				url = "http://error.m.market.example/nonet?isfromwing=true&errorCode=408&description=网络连接不可用";
			}
			// A null context or a non-plugin context leads to no navigation at all.
			if (context instanceof WingPluginActivity) {
				Nav.from(context).to(Uri.parse(url));
			}
		}
	}
}
