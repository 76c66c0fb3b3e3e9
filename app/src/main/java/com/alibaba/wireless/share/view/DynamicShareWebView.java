/*
 * Hosts a dynamic share page in a web view that installs its own ShareWebViewClient when
 * constructed. It also holds a DynamicShareModel and a render-finished flag that other code reads
 * and sets. The client passes page-finished events on to the preload client and lets the web view
 * load every URL itself. On a load error, it tells the hosting ShareActivity that there is no
 * data. Each method first checks its class's static surgeon hook with its own string key; if the
 * key is supported, the call and its arguments go to the hook and the hook's result is returned
 * instead of running the body.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.ShareActivity;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

public class DynamicShareWebView extends AliWebView {
	// Hotfix hook: when it supports a method key, the call is routed through it instead
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Keeps the same client instance that setWebViewClient installs.
	 */
	private DynamicShareWebView.ShareWebViewClient client;
	private DynamicShareModel dynamicShareModel;
	/**
	 * Changed only through setDidFinishRender; no method here sets it when a page finishes, so
	 * callers decide when it becomes true.
	 */
	private boolean mDidFinishRender;

	public DynamicShareWebView(Context context) {
		super(context);
		// Unlike the other two constructors, this one builds the client without a reference to
		// this view.
		this.client = new DynamicShareWebView.ShareWebViewClient(context);
		setWebViewClient(this.client);
	}

	public DynamicShareWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.client = new DynamicShareWebView.ShareWebViewClient(context, this);
		setWebViewClient(this.client);
	}

	public DynamicShareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.client = new DynamicShareWebView.ShareWebViewClient(context, this);
		setWebViewClient(this.client);
	}

	public DynamicShareModel getDynamicShareModel() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (DynamicShareModel) $surgeonFlag.surgeon$dispatch("2",
					new Object[] { this });
		}

		return this.dynamicShareModel;
	}

	public boolean isDidFinishRender() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("3",
					new Object[] { this })).booleanValue();
		}

		return this.mDidFinishRender;
	}

	public void setDidFinishRender(boolean didFinishRender) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[] { this,
					Boolean.valueOf(didFinishRender) });
			return;
		}

		this.mDidFinishRender = didFinishRender;
	}

	public void setDynamicShareModel(DynamicShareModel dynamicShareModel) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[] { this,
					dynamicShareModel });
			return;
		}

		this.dynamicShareModel = dynamicShareModel;
	}

	/**
	 * An inner, non-static class so that onReceivedError can reach the enclosing view's context;
	 * its keys "1" to "3" are checked against its own $surgeonFlag, not the outer one.
	 */
	public final class ShareWebViewClient extends PreloadWebViewClient {
		private static transient ISurgeon $surgeonFlag;

		public ShareWebViewClient(Context context) {
			super(context);
		}

		public ShareWebViewClient(Context context, WebView webView) {
			super(context, webView);
		}

		public final void onPageFinished(WebView view,
				String url) {
			if (InstrumentAPI.support($surgeonFlag, "1")) {
				$surgeonFlag.surgeon$dispatch("1", new Object[] { this,
						view, url });
				return;
			}

			super.onPageFinished(view, url);
		}

		public final void onReceivedError(WebView view,
				int errorCode, String description, String failingUrl) {
			if (InstrumentAPI.support($surgeonFlag, "2")) {
				$surgeonFlag.surgeon$dispatch("2", new Object[] { this,
								view,
								Integer.valueOf(errorCode),
								description, failingUrl });
				return;
			}

			super.onReceivedError(view, errorCode, description,
					failingUrl);
			// The enclosing view's context decides whether the host is told; in any other context,
			// the error only reaches the superclass.
			Context context = DynamicShareWebView.this.getContext();
			if ((context instanceof ShareActivity))
				((ShareActivity) context).onNoData();
		}

		public final boolean shouldOverrideUrlLoading(
				WebView view, WebResourceRequest request) {
			if (InstrumentAPI.support($surgeonFlag, "3")) {
				return ((Boolean) $surgeonFlag.surgeon$dispatch("3",
						new Object[] { this, view, request }))
						.booleanValue();
			}

			// Returning false leaves every navigation to the web view itself.
			return false;
		}
	}
}
