package com.taobao.taolive.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.live.TBDWInteractiveCenter;
import com.taobao.avplayer.live.TBDWLiveInstance;

/**
 * Registers a live instance for a given biz code with the interactive center, like the
 * container-based frame but with no layout of its own. Each successful render adds the component's
 * view directly to the activity window's decor view. mLastView keeps the view added last, so the
 * next render removes it before adding the new one. reset moves the registration to a new ccode,
 * and destroy unregisters it.
 */
public class InteractiveFrameForH5 {
	private static final String TAG = InteractiveFrameForH5.class.getSimpleName();
	
	private Activity mActivity;
	private String mCCode;

	public InteractiveFrameForH5(Activity activity, String ccode) {
		mActivity = activity;
		mCCode = ccode;
	}

	/**
	 * The component view most recently added to the decor view; it is null until the first
	 * successful render.
	 */
	private View mLastView;
	
    public void attatchToParent(String bizcode) {
    	TBDWInteractiveCenter.register(mCCode, new TBDWLiveInstance(mActivity, bizcode, null, mListener, true));
    }
    
    public void reset(String ccode, String bizcode) {
        // Unregisters under the old ccode before it is replaced, because only the current ccode is
        // stored.
        TBDWInteractiveCenter.unregister(mCCode);
        mCCode = ccode;
        TBDWInteractiveCenter.register(mCCode, new TBDWLiveInstance(mActivity, bizcode, null, mListener, true));
    }
    
    private IDWLiveRenderListener mListener = new IDWLiveRenderListener() {
		@Override
		public void onRenderSuccess(DWComponent component) {
			 Log.i(TAG, "onRenderSuccess--------");
			 ViewGroup vg = (ViewGroup)mActivity.getWindow().getDecorView();
			 // Removes the previous component so that a new render replaces it on the window.
			 if (mLastView != null) {
				 vg.removeView(mLastView);
			 }
			 mLastView = component.getView();
			 vg.addView(mLastView);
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
