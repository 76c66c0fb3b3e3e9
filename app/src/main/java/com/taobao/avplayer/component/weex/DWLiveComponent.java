/*
 * Weex component that, once rendered, reports itself to a live render listener and can remove and
 * destroy itself after a set delay.
 */
package com.taobao.avplayer.component.weex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.weex.WXSDKInstance;

public class DWLiveComponent extends DWWXComponent {
	
	private IDWLiveRenderListener mLiveRenderListener;
	
	/**
	 * Delay in milliseconds before self-removal; zero or negative leaves the view in place.
	 */
	private int mDuration;
	
	public DWLiveComponent(DWInstance dwInstance, Context context, DWInteractiveObject dwInteractiveObject, boolean isPortrait) {
		super(dwInstance, context, dwInteractiveObject, isPortrait);
	}
	
	public void setIDWLiveRenderListener(IDWLiveRenderListener dwLiveRenderListener) {
		mLiveRenderListener = dwLiveRenderListener;
	}
	
	public void setDuration(int duration) {
		mDuration = duration;
	}
	
	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
		mWidth = width;
		mHeight = height;
		final View view = mComView.getChildAt(0);
		if (view != null) {
			if (mLiveRenderListener != null) {
				mLiveRenderListener.onRenderSuccess(this);
				// The removal timer starts only when a listener is set and the delay is positive.
				if (mDuration > 0) {
					mComView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Hidden, detached from its parent if it has one, and then destroyed.
							mComView.setVisibility(View.GONE);
							ViewGroup viewGroup = (ViewGroup) mComView.getParent();
							if (viewGroup != null) {
								viewGroup.removeView(mComView);
							}
							destroy();
						}
					}, mDuration);
				}
			}
			mIsDown = true;
		}
	}
}
