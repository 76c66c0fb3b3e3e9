/*
 * Routes WebView monitoring events through one process-wide object that forwards each IWebLog
 * callback, unchanged, to a swappable delegate. The delegate starts as EmptyWebLog, so callers can
 * report events at any time, and setPelsaNixImpl later swaps in a real logger. Events are not
 * queued, so anything raised before the swap is lost. Every forwarding method reads mPelsaNix at
 * call time, so a swap takes effect on the next event.
 */
package com.alibaba.wireless.zenlarex.monitor;

import java.util.Map;

public class AliPelsaNix implements IWebLog {
	/**
	 * Created lazily by INSTANCE and never reset, so all callers share one delegate.
	 */
	private static AliPelsaNix sInstance;

	/**
	 * Never null: the constructor sets it and setPelsaNixImpl refuses null.
	 */
	private IWebLog mPelsaNix;

	private AliPelsaNix(){
		// Starts with a no-op logger, so events raised before setPelsaNixImpl are dropped
		// instead of failing.
		mPelsaNix = new EmptyWebLog();
	}

	/**
	 * Synchronized so two threads arriving first at the same moment cannot build two instances
	 * holding different delegates.
	 */
	public synchronized static AliPelsaNix INSTANCE() {
		if (sInstance == null) {
			sInstance = new AliPelsaNix();
		}
		return sInstance;
	}

	public void setPelsaNixImpl(IWebLog pelsaNix){
		// A null argument is ignored and leaves the current delegate in place, rather than
		// clearing it back to the no-op logger.
		if(pelsaNix != null){
			mPelsaNix = pelsaNix;
		}
	}

	@Override
	public void initWebView(String url, boolean isPHA,
			String webviewId) {
		mPelsaNix.initWebView(url, isPHA, webviewId);
	}

	@Override
	public void webviewEnter(String url, boolean isPHA, String webviewId) {
		mPelsaNix.webviewEnter(url, isPHA, webviewId);
	}

	@Override
	public void webviewStartLoad(String url, boolean isPHA,
			String webviewId, boolean isPreload) {
		mPelsaNix.webviewStartLoad(url, isPHA, webviewId, isPreload);
	}

	@Override
	public void webviewLoadFinished(String url, String title,
			boolean isPHA, String webviewId, boolean isPreload) {
		mPelsaNix.webviewLoadFinished(url, title, isPHA, webviewId, isPreload);
	}

	@Override
	public void webviewLoadFailed(String url, String title,
			String errInfo, boolean isPHA, String webviewId, boolean isPreload) {
		mPelsaNix.webviewLoadFailed(url, title, errInfo, isPHA, webviewId, isPreload);
	}

	@Override
	public void webviewLeave(String url, String title,
			boolean isBack, boolean isExit, String webviewId) {
		mPelsaNix.webviewLeave(url, title, isBack, isExit, webviewId);
	}

	@Override
	public void webviewDestroy(String url, String title,
			boolean isPHA, String webviewId) {
		mPelsaNix.webviewDestroy(url, title, isPHA, webviewId);
	}

	@Override
	public void callBridge(String name, String url, Map params,
			String callId, String webviewId) {
		mPelsaNix.callBridge(name, url, params, callId, webviewId);
	}

	@Override
	public void bridgeCallback(String name, String url, boolean sync,
			Map params, Map result, String callId, String webviewId) {
		mPelsaNix.bridgeCallback(name, url, sync, params, result, callId, webviewId);
	}

	@Override
	public void resumeRequest(String url, String resourceType,
			String method, Map header, String host, Map extras) {
		mPelsaNix.resumeRequest(url, resourceType, method, header, host, extras);
	}

	@Override
	public void didCompletedSourceRequest(String url, String method,
			Map headers, String requestId, Map didCompleteMsg,
			boolean success, String fromType, String errorCode,
			String host, String contentLength, String ssl, Map extra, Map header, Map secInfo2) {
		// Passes all fourteen arguments in the same order; implementations receive them by
		// position, whatever their own parameter names are.
		mPelsaNix.didCompletedSourceRequest(url, method, headers, requestId, didCompleteMsg, success,
				fromType, errorCode, host, contentLength, ssl, extra, header, secInfo2);
	}

	@Override
	public void beginUrlIntercept(String url, String webviewId) {
		mPelsaNix.beginUrlIntercept(url, webviewId);
	}

	@Override
	public void didFetchLocalResource(String url, boolean fromServiceWorker,
			String errorCode, String webviewId) {
		mPelsaNix.didFetchLocalResource(url, fromServiceWorker, errorCode, webviewId);
	}

	@Override
	public void urlNativeRedirect(String url, String redirectUrl) {
		mPelsaNix.urlNativeRedirect(url, redirectUrl);
	}

	@Override
	public void networkChanged(String netType) {
		mPelsaNix.networkChanged(netType);
	}

}
