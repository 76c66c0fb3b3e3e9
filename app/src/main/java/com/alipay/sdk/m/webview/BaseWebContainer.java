/*
 * An abstract FrameLayout base for web views bound to an Activity, where subclasses supply
 * reloading, URL loading and load-state checks, while the base writes cookies into the platform
 * cookie store and restarts WebView timers.
 */
package com.alipay.sdk.m.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class BaseWebContainer extends FrameLayout {
	public static final String VERSION = "v1";

	public Activity activity;
	private final String tag;

	public BaseWebContainer(Activity activity, String tag) {
		super(activity);

		this.activity = activity;
		this.tag = tag;
	}

	public abstract void reload();

	public abstract void loadUrl(String pUrl);

	public abstract boolean isLoaded();

	/**
	 * Does nothing when cookies is null or empty; the sync manager is created before the write so
	 * the cookie can be flushed afterwards.
	 */
	public void syncCookie(String url, String cookies) {
		if (!TextUtils.isEmpty(cookies)) {
			CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
			CookieManager.getInstance().setCookie(url, cookies);
			CookieSyncManager.getInstance().sync();
		}
	}

	public static void resumeWebTimers(WebView webView) {
		if (webView != null) {
			try {
				// resumeTimers affects every WebView in the process, and any throwable it raises
				// is swallowed.
				webView.resumeTimers();
			} catch (Throwable throwable) {
				// ignore
			}
		}
	}



	/**
	 * Returns true unless a subclass overrides it.
	 */
	public boolean isSupported() {
		return true;
	}
}
