/*
 * Shows page load progress on an optional progress bar and hides the bar when progress reaches
 * 100. Each update is then passed on to HybridWebChromeClient.
 */
package com.alibaba.mobileim.extra.xblink.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * WebView的chrome client。
 * 作用是处理进度条控制
 */
public class CustomWebChromeClient extends HybridWebChromeClient{
	
	private ProgressBar progressbar;

	static {
		ReportUtil.addClassCallTime(166382670);
	}

	public CustomWebChromeClient(Activity context, ProgressBar progressbar) {
		super(context);
		this.progressbar = progressbar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressbar != null) {
			progressbar.setProgress(newProgress);
			// The bar is only hidden here and never made visible again, so it stays gone on later
			// loads.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

}
