/*
 * Renders a Weex page into a LiveWeexView. It passes render success and error from the view on to
 * the registered IRenderLisener, and success also goes to the base class to cancel the timeout. On
 * timeout, the listener is told if one is registered, and otherwise the container destroys itself.
 * Global events and the instance id are delegated to the view, with empty fallbacks once it is
 * destroyed.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.view.weex.view.ITBLiveRenderListener;
import com.alibaba.wireless.livecore.view.weex.view.LiveWeexView;

import java.util.Map;

public class WeexContainer extends AbsContainer {

	private static final String TAG = "WeexContainer";
	/**
	 * This field has no initializer because the super constructor assigns it through onCreateView,
	 * and an initializer would then overwrite it with null.
	 */
	private LiveWeexView mWeexView;
	
	public WeexContainer(Context context, ViewGroup root) {
		super(context, root);
	}

	@Override
	public View onCreateView() {
		if (mWeexView == null) {
			mWeexView = new LiveWeexView(mContext);
		}
		// A fresh listener is registered each time a view is created, including after onDestroy
		// has cleared mWeexView.
		mWeexView.registerITBLiveWeexRenderListener(new ITBLiveRenderListener() {
			@Override
			public void renderSuccess(View view) {
				Log.i(TAG, "renderSuccess-------");
				mLoading = false;
				if (mRenderLisener != null) {
					mRenderLisener.renderSuccess(view);
				}
				// This clears the base class's pending timeout check.
				notifyRenderSuccess();
			}

			@Override
			public void renderError(String errorMsg) {
				Log.i(TAG, "renderError-------" + errorMsg);
				// An error does not remove the pending timeout check, so onRenderTimeOut can still
				// run later.
				mLoading = false;
				if (mRenderLisener != null) {
					mRenderLisener.renderError(errorMsg);
				}
			}
		});
		return mWeexView;
	}

	@Override
	protected void renderByUrl(String url) {
		if (mWeexView != null) {
			mWeexView.createWeexComponent(url, null);
			// mLoading is set only when a view exists to render into.
			mLoading = true;
			mStartLoadTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onRenderTimeOut() {
		if (mRenderLisener == null) {
			onDestroy();
		} else {
			mRenderLisener.onRenderTimeOut();
		}
	}

	@Override
	protected void onRenderSuccess() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mWeexView != null) {
				mWeexView.destroy();
				mWeexView = null;
			}
		} catch (Exception e) {

		}
		// The listener is cleared after super.onDestroy, so a later render with no new
		// registration times out by destroying itself.
		mRenderLisener = null;
	}

	@Override
	public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
		if (mWeexView == null) {
			return;
		}
		mWeexView.fireGlobalEventCallback(eventName, params);
	}

	@Override
	public String getInstanceId() {
		if (mWeexView == null) {
			return "";
		}
		return mWeexView.getInstanceId();
	}
}
