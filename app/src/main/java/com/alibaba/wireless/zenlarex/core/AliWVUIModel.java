/*
 * Extends WVUIModel so its error page uses a custom error view, created on first use and then
 * reused for the life of the model. configErrorView sets that view's title, subtitle and diagnosis
 * entry, and loadErrorPage installs the view before the base class displays the page.
 */
package com.alibaba.wireless.zenlarex.core;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class AliWVUIModel extends WVUIModel {
	private final Context mContext;
	private final View mHostView;

	private AliWebErrorViewV2 mWebErrorView;

	public AliWVUIModel(Context context, View webview) {
		super(context, webview);
		mContext = context;
		mHostView = webview;
	}

	@Override
	public void loadErrorPage() {
		// The custom view is set before super.loadErrorPage so it is already in place when the
		// base class shows the error page.
		setErrorView(getAliWebErrorView().getView());
		super.loadErrorPage();
	}

	public void configErrorView(String title, String subTitle,
			boolean showDiagnosisEntrance) {
		getAliWebErrorView().setTitle(title).setSubtitle(subTitle)
				.showDiagnosisEntrance(showDiagnosisEntrance);
	}

	private AliWebErrorViewV2 getAliWebErrorView() {
		if (mWebErrorView == null) {
			mWebErrorView = new AliWebErrorViewV2(mContext)
					.setOnRefreshListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Refresh works only when the host view is an AliWebView; for any
							// other view the click does nothing, and the error page is not hidden
							// either.
							if (mHostView instanceof AliWebView) {
								hideErrorPage();
								((AliWebView) mHostView).refresh();
							}

						}
					});
		}
		mWebErrorView.getView();
		return mWebErrorView;
	}
}
