/*
 * Base activity for search screens. It gives the window a transparent background and keeps an
 * inflater bound to this activity. createCommonContentView() wraps the content in a FrameLayout
 * with a CommonAssembleView overlay, which the show and dismiss methods switch between loading,
 * no-data and no-network states. Retry taps call reload(), an empty hook for subclasses. onStart()
 * also starts WebView cookie syncing when isOSSuooprt() allows it.
 */
package com.alibaba.wireless.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class SearchV5BaseActivity extends V5BaseLibActivity {
	private CommonAssembleView mCommonAssembleView;
	protected LayoutInflater mInflater;
	protected Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		// cloneInContext gives an inflater whose inflated views use this activity as their
		// context.
		mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
	}

	private FrameLayout createParentLayout(Context context) {
		return new FrameLayout(context);
	}

	/**
	 * Looks only at direct children and returns the first AlibabaTitleBarView; a title bar nested
	 * deeper is not found, which leaves the overlay at the top.
	 */
	private AlibabaTitleBarView isContactTitle(ViewGroup view) {
		if (view == null) {
			return null;
		}
		ViewGroup temp = view;
		for (int i = 0; i < temp.getChildCount(); i++) {
			if (temp.getChildAt(i) instanceof AlibabaTitleBarView) {
				return (AlibabaTitleBarView) temp.getChildAt(i);
			}
		}
		return null;
	}
	
	/**
	 * Must run before the state methods: until it does, mCommonAssembleView is null and
	 * showLoading, showNoData, showNoNet and dismissCommon do nothing.
	 */
	protected View createCommonContentView(View view){
		 ViewGroup.LayoutParams originLp = view.getLayoutParams();
		FrameLayout frameLayout = createParentLayout(view.getContext());
		// A view that already has a parent is not moved, so the returned frame then holds only the
		// overlay.
		if (view.getParent() == null) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			// The frame takes over the view's original layout params, so it fills the slot the
			// view was meant for while the view fills the frame.
			if (originLp != null) {
				frameLayout.setLayoutParams(originLp);
			}
			frameLayout.addView(view);
		}
		mCommonAssembleView = new CommonAssembleView(view.getContext());
		AlibabaTitleBarView title = isContactTitle((ViewGroup) view);
		if (title != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The overlay starts below the title bar's height, so the title stays visible and
			// usable while loading or error states show.
			params.topMargin = title.getMeasureHeight();
			frameLayout.addView(mCommonAssembleView, params);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			frameLayout.addView(mCommonAssembleView, params);
		}
		// The overlay is visible from the start; dismissCommon() hides it once content is ready.
		mCommonAssembleView.setVisibility(View.VISIBLE);

		return frameLayout;
	}

	protected void showLoading() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
		}
	}

	/**
	 * Unlike the other methods, this has no null check, so createCommonContentView() must have run
	 * first.
	 */
	public void setLoadingStyle(int style) {
		mCommonAssembleView.setLoadingStyle(style);
	}

	protected void showNoData() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {

				@Override
				public void tryAgainHandler() {
					reload();
				}
			});
		}
	}

	/**
	 * Called by the retry handlers of the no-data and no-network views; subclasses override it to
	 * repeat their request.
	 */
	protected void reload() {
	}

	protected void showNoNet() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {

				@Override
				public void tryAgainHandler() {
					reload();
				}
			});
		}
	}

	protected void dismissCommon() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// When isOSSuooprt() returns false, cookie syncing is skipped entirely.
		if (!isOSSuooprt()) {
			return;
		}
		// Any exception from cookie setup is printed and does not interrupt onStart.
		try {
			CookieManager.getInstance();
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().startSync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
