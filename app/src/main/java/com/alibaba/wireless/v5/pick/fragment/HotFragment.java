/*
 * Hosts a web view that loads one fixed page and forwards the fragment's resume, pause, low-memory
 * and destroy calls to it. It reloads the page on login success or weedout, through the login
 * listener registered in onCreate and removed in onDestroy. The view and web view are kept in
 * fields, so a recreated view reuses them and the page is loaded only once.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebSettings;

public class HotFragment extends Fragment implements LoginListener {

	private final String url = "http://hot.m.example/page/dynamicpage.html";

	public static HotFragment newInstance() {
		return new HotFragment();
	}

	private View mCurrentView;
	private AliWebView mWebView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AliMemberHelper.getService().addLoginListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reused on later calls, so the settings and loadUrl below run only for the first view.
		if (mCurrentView == null) {
			mCurrentView = inflater.inflate(R.layout.pick_hot_fragment1,
					container, false);
		}

		if (mWebView == null) {
			mWebView = (AliWebView) mCurrentView.findViewById(R.id.v5_hot_web);

			WebSettings webSettings = mWebView.getSettings();
			// Lays the page out against a wide viewport and zooms out so it fits the screen width.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			mWebView.loadUrl(url);
		}

		return mCurrentView;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mWebView != null) {
			mWebView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		// The web view is torn down before the listener is removed and the base class is told.
		if (mWebView != null) {
			mWebView.coreDestroy();
		}
		AliMemberHelper.getService().removeLoginListener(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	/**
	 * Failure and cancel leave the page as it is.
	 */
	@Override
	public void failured() {

	}

	@Override
	public void success() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	@Override
	public boolean isOnlyCallback() {
		return false;
	}

	@Override
	public void cancel() {

	}

	@Override
	public void weedout() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}
}
