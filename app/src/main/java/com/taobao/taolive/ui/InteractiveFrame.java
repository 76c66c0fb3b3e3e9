package com.taobao.taolive.ui;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.live.TBDWInteractiveCenter;
import com.taobao.avplayer.live.TBDWLiveInstance;
import com.taobao.taolive.R;
import com.taobao.taolive.utils.AnimationUtils;

/**
 * Shows an interactive component for a live room inside an inflated container. attatchToParent
 * inflates the layout and registers a live instance with the interactive center under the current
 * ccode, passing a render listener and a flag that is true when the frame is not in landscape.
 * When a render succeeds, the component's view replaces the container's content, filling it and
 * anchored to the bottom, and a show animation runs. reset moves the registration to a new ccode,
 * and destroy unregisters the current one.
 */
public class InteractiveFrame {

    private static final String TAG = InteractiveFrame.class.getSimpleName();

	private Activity mActivity;
	private ViewGroup mContainer;
	private String mCCode;

	public InteractiveFrame(Activity activity, String ccode, boolean bLandscape) {
		mActivity = activity;
		mCCode = ccode;
		mbLandscape = bLandscape;
	}

	/**
	 * Field initializers run before the constructor body, so the value the constructor assigns
	 * replaces this false.
	 */
	private boolean mbLandscape = false;

	public void attatchToParent(ViewStub viewStub) {
		if (viewStub != null) {
			viewStub.setLayoutResource(R.layout.taolive_frame_interactive);
			mContainer = (ViewGroup) viewStub.inflate();
			TBDWInteractiveCenter.register(mCCode, new TBDWLiveInstance(mActivity, "TaoLive", null, mListener, !mbLandscape));
		}
	}

	public void reset(String ccode) {
		// Uses the container without a null check, so it needs a prior successful attatchToParent.
		mContainer.removeAllViews();
		mContainer.setVisibility(View.VISIBLE);
		// Unregisters before mCCode is overwritten, since only the current ccode is kept and the
		// old registration could not be reached afterwards.
		TBDWInteractiveCenter.unregister(mCCode);
		mCCode = ccode;
		TBDWInteractiveCenter.register(mCCode, new TBDWLiveInstance(mActivity, "TaoLive", null, mListener, !mbLandscape));
	}
	
	public void hide() {
		mContainer.setVisibility(View.GONE);
	}

	private IDWLiveRenderListener mListener = new IDWLiveRenderListener() {
		@Override
		public void onRenderSuccess(DWComponent component) {
			 Log.i(TAG, "onRenderSuccess--------");
                   // Clearing first makes each successful render replace the shown component
                   // instead of stacking a new one on top.
                   mContainer.removeAllViews();
                   FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                   lp.gravity = Gravity.BOTTOM;
                   mContainer.addView(component.getView(), lp);
                   AnimationUtils.startAuctionShowAnimation(mContainer);
		}
		
		@Override
		public void onRenderError() {
			Log.i(TAG, "onRenderError--------");
		}
	};
	
	public void destroy() {
		TBDWInteractiveCenter.unregister(mCCode);
	}
}
