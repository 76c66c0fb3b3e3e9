/*
 * Gives AliPelsaNix a delegate whose callbacks all return at once, so it can forward events before
 * a real logger is set without checking for null.
 */
package com.alibaba.wireless.zenlarex.monitor;

import java.util.Map;

/**
 * Null-object IWebLog. Every callback ignores its arguments. It is stateless, so one instance can
 * serve as the default delegate of AliPelsaNix for any number of WebViews without side effects.
 */
public class EmptyWebLog implements IWebLog {
	@Override
	public void initWebView(String url, boolean isPreload,
			String webviewId) {
	}

	@Override
	public void webviewEnter(String url, boolean isPHA,
			String webviewId) {
	}

	@Override
	public void webviewStartLoad(String url, boolean isPHA,
			String webviewId, boolean isPreload) {
	}

	@Override
	public void webviewLoadFinished(String url, String title, boolean isPHA, String webviewId, boolean isPreload) {
	}

	@Override
	public void webviewLoadFailed(String url, String title,
			String errInfo, boolean isPHA, String webviewId, boolean isPreload) {
	}

	/**
	 * Unlike WVAbsTracing.Default, this class has no span methods, so it cannot be used where a
	 * WVAbsTracing is required.
	 */
	@Override
	public void webviewLeave(String url, String title,
			boolean isBack, boolean isExit, String webviewId) {

	}

	@Override
	public void webviewDestroy(String url, String title,
			boolean isPHA, String webviewId) {

	}

	@Override
	public void callBridge(String name, String url, Map params,
			String callId, String webviewId) {

	}

	@Override
	public void bridgeCallback(String name, String url, boolean sync,
			Map params, Map result, String callId, String webviewId) {

	}

	@Override
	public void resumeRequest(String url, String resourceType,
			String method, Map header, String host, Map extras) {

	}

	/**
	 * None of the fourteen arguments is read, so null maps or strings are harmless here.
	 */
	@Override
	public void didCompletedSourceRequest(String url, String method,
			Map headers, String requestId, Map didCompleteMsg,
			boolean success, String fromType, String errorCode,
			String host, String contentLength, String ssl, Map extra, Map header, Map secInfo2) {

	}

	@Override
	public void beginUrlIntercept(String url, String webviewId) {

	}

	@Override
	public void didFetchLocalResource(String url, boolean fromServiceWorker,
			String errorCode, String webviewId) {

	}

	@Override
	public void urlNativeRedirect(String url, String redirectUrl) {

	}

	@Override
	public void networkChanged(String netType) {

	}

}
