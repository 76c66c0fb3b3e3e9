/*
 * Shows a fixed help page in a full-screen AliWebView and passes the activity's low-memory, pause,
 * resume and destroy callbacks on to that view, so the page follows the screen's lifecycle.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.pick.fragment.HotFragment;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebSettings;

public class SearchhelpActivity extends V5BaseActivity {
	private final String url = "https://m.shop.example/weex/wirelessProduct/555.html?__positionId__=wirelessProduct&__pageId__=555&__weex__=true&__pageInstanceId__=56558";
	private AliWebView mWebView;
	public static HotFragment newInstance() {
		return new HotFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_hot_fragment1);
		// The layout must hold an AliWebView with id v5_hot_web or this cast fails; the lifecycle
		// callbacks below skip the view whenever the field is still null.
		mWebView = (AliWebView) findViewById(R.id.v5_hot_web);
		WebSettings settings = mWebView.getSettings();
		// Wide viewport plus overview mode lets the page lay out at its own width and then zoom
		// out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.loadUrl(url);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mWebView != null){
			mWebView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		// The web view core is torn down before super.onDestroy, the same order onPause uses for
		// pausing the view.
		if (mWebView != null){
			mWebView.coreDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null){
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mWebView != null){
			mWebView.onPause();
		}
		super.onPause();
	}

}
