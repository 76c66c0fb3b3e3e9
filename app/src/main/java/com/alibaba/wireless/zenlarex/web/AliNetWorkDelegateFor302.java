/*
 * Watches responses loaded by the wrapped web view and closes its hosting activity when the page
 * it is currently showing answers with a 301 or 302 redirect; requests and responses always pass
 * through unchanged.
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;

import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

public class AliNetWorkDelegateFor302 implements INetworkDelegate {
	
	private AliWebView aliWebView;
	
	public AliNetWorkDelegateFor302(AliWebView aliWebView){
		this.aliWebView = aliWebView;
	}

	@Override
	public IRequestData onSendRequest(IRequestData iRequestData) {
		// Requests are not altered.
		return iRequestData;
	}

	@Override
	public IResponseData onReceiveResponse(IResponseData iResponseData) {

		String webViewUrl = aliWebView.getCurrentUrl();
		String responseUrl = iResponseData != null ? iResponseData.getUrl() : null;

		// 当前页面被重定向时关闭页面
		if(iResponseData != null && webViewUrl.equalsIgnoreCase(responseUrl)
		&& (iResponseData.getStatus() == 302 || iResponseData.getStatus() == 301)){
			// The web view's context must be an Activity, or this cast throws.
			Activity activity = (Activity) aliWebView.getWebViewContext();
			activity.finish();
		}
		// Returned even after finishing, so loading continues normally.
		return iResponseData;
	}

}
