/*
 * Adapts an AliWebView to the AliWvContext interface and takes its Context once, at construction.
 * It runs activity-for-result round trips: startActivityForResult stores a single pending
 * listener, and onActivityResult hands the result to that listener once and then clears it. When
 * no listener is pending, the result goes to the web view.
 */
package com.alibaba.wireless.zenlarex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.zenlarex.config.AliWVCommonConfig;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class AliWvControl implements AliWvContext {

	private OnActivityResultListener onActivityResultListener;
	private final AliWebView webView;
	private final Context context;

	public AliWvControl(AliWebView webView) {
		this.webView = webView;
		this.context = webView.getContext();
	}

	@Override
	public void reloadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void reload() {
		
	    webView.reload();
	}

	@Override
	public Context getBaseContext() {
		return context;
	}

	@Override
	public AliWebView getBaseWebview() {
		return webView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is one-shot: it is nulled after use, so the next result goes to the web
		// view unless a new listener is set. When a listener took the result, the web view also
		// gets it only if the common config enables useWebViewActivityResult.
		if (onActivityResultListener != null) {
			onActivityResultListener.onResult(requestCode, resultCode, data);
			onActivityResultListener = null;

			if (AliWVCommonConfig.getInstance().useWebViewActivityResult()) {
				webView.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			webView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			OnActivityResultListener onActivityResultListener) {
		final Activity activity = getActivity();
		// With a non-Activity context nothing is launched and the listener is not stored, so the
		// caller never gets a callback.
		if (activity != null) {
			this.onActivityResultListener = onActivityResultListener;
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public Activity getActivity() {
		return context instanceof Activity ? (Activity) context : null;
	}

	@Override
	public void setResultListener(OnActivityResultListener onActivityResultListener) {
		this.onActivityResultListener = onActivityResultListener;
	}

	@Override
	public ViewController getViewController() {
		return null;
	}

}
