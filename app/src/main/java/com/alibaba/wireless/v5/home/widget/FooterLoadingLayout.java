/*
 * Acts as the footer layout of a pull-to-refresh list. The constructor stores the context and a
 * view stub, then calls reset. The base LoadingLayout's state callbacks (pulling,
 * release-to-refresh, refreshing) each just write a debug line under TAG.
 */
package com.alibaba.wireless.v5.home.widget;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class FooterLoadingLayout extends LoadingLayout {

	private Context mContext;
	/**
	 * The 120dp range is converted to pixels once, when the class loads.
	 */
	private static float MAX_SCROLL_RANGE = DisplayUtil.dipToPixel(120);

	private static final String TAG = "FooterLoadingLayout";

	private float mTextViewYouOriginalX = Float.MAX_VALUE;
	private float mTextViewYouOriginalY = Float.MAX_VALUE;
	private float mBackgroudOriginalY = Float.MAX_VALUE;
	private float mTextViewGuessOriginalX = Float.MAX_VALUE;
	private float mTextViewPreferOriginalX = Float.MAX_VALUE;
	private float mTextViewGuessOriginalY = Float.MAX_VALUE;
	private boolean isReadyToShowGuessYouPrefer = false;
	
	public FooterLoadingLayout(Context context, AlibabaViewStub v6GuessPreferView) {
		super(context);
		mContext = context;
		mV6GuessPreferView = v6GuessPreferView;
		reset();
	}

	private AlibabaViewStub mV6GuessPreferView;


	@Override
	public void reset() {
	}

	@Override
	public void releaseToRefresh() {
		// This is called by the base pull-to-refresh flow when the state changes.
		Log.d(TAG, "FooterLoadingLayout releaseToRefresh");
	}

	@Override
	public void refreshing() {
		Log.d(TAG, "FooterLoadingLayout refreshing");
	}

	@Override
	public void pullToRefresh() {
		Log.d(TAG, "FooterLoadingLayout pulling");
	}

	public void doAnimation(int scrollY) {

	}

	public void doReset() {
	}

}
