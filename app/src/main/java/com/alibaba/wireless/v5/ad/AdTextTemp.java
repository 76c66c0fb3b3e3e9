/*
 * Renders a text advertisement from GetAdvResponseData and runs its action when the text is tapped
 * or a shake is reported. onCreate binds the text and close views, then registers a listener whose
 * initData reads mData and sets up the trigger that the action type selects. Triggers call
 * doActionByMode, which navigates, shows a web dialog or shows a floating web view, depending on
 * the mode. Closing stores a flag keyed by the view's tag and hides the view.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

import app.nav2.NavRouter;

import app.utils2.KvStore;

public class AdTextTemp extends BaseView implements View.OnClickListener{

	private static transient ISurgeon $surgeonFlag;
	private TextView textView;
	private ImageView delBtn;
	private String mTag;
	private GetAdvResponseData mResData;
	/**
	 * Built on the first mode 2 action and reused by later ones.
	 */
	private AdPopDlg mPopDlg = null;
	private WebFloatViewManager manager;
	
	public AdTextTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void doActionByMode(long mode, String url) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, mode, url});
			return;
		}
		// A null or empty URL ends the call before any mode is checked, and modes other than 1, 2
		// and 3 do nothing.
		if(TextUtils.isEmpty(url)) {
			return;
		}
		
		if(mode == 1) {
			NavRouter.create(mContext).navigate(Uri.parse(url));
		} else if(mode == 2) {
			if(mPopDlg == null) {
				mPopDlg = new AdPopDlg(mContext, url);
			}
			
			// Showing is skipped while an Activity context is finishing; any other context shows
			// the dialog.
			if((null != mPopDlg) && !mPopDlg.isShowing() && (!(mContext instanceof Activity) || !((Activity)mContext).isFinishing())) {
				mPopDlg.show();
			}
		} else if(mode == 3) {
			// Mode 3 uses getContext rather than mContext and needs an Activity; with any other
			// context nothing is shown.
			Context context = getContext();
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (manager == null) {
					manager = new WebFloatViewManager(activity);
				}
				// A manager that is still loading or already showing is left alone, so repeated
				// triggers don't open a second float.
				if (!manager.isLoading() && !manager.isShowing()) {
					manager.show(this, url);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, v});
			return;
		}
		if(delBtn == v) {
			// The key joins a fixed prefix with the tag read in onCreate, so each tagged ad has
			// its own closed flag; a null tag gives the suffix "null".
			KvStore.getInstance().storeValue("public_ad_closed" + mTag, String.valueOf(true));
			setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		super.onCreate();
		// The tag must be a String, or this cast throws.
		mTag = (String) getTag();
		textView = (TextView) findViewByID(R.id.text_content);
		delBtn = (ImageView) findViewByID(R.id.del_btn);
		delBtn.setOnClickListener(this);
		
		this.setOnInitOverListener(new OnInitOverListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public final void initData() {
				ISurgeon surgeon1 = $surgeonFlag;
				if(InstrumentAPI.support(surgeon1, "1")) {
					surgeon1.surgeon$dispatch("1", new Object[]{this});
					return;
				}
				if(null == mData) {
					return;
				}
				
				mResData = (GetAdvResponseData) mData;
				// Unless the data says the ad can be closed, the close button is hidden but still
				// keeps its space.
				if(!mResData.isClose()) {
					delBtn.setVisibility(View.INVISIBLE);
				}
				final long actionType = mResData.getActionType();
				final long actionMode = mResData.getActionMode();
				final String actionUrl = mResData.getActionUrl();
				
				String text = mResData.getContent();
				textView.setText(text);
				// Action type 1 fires on a tap of the text and type 2 on a shake; the mode and URL
				// are captured once, here, for whichever trigger is set up.
				if(actionType == 1) {
					textView.setOnClickListener(new View.OnClickListener() {
						private static transient ISurgeon $surgeonFlag;

						@Override
						public void onClick(View v) {
							ISurgeon surgeon2 = $surgeonFlag;
							if(InstrumentAPI.support(surgeon2, "1")) {
								surgeon2.surgeon$dispatch("1", new Object[]{this, v});
								return;
							}
							doActionByMode(actionMode, actionUrl);
						}
					});
				} else if(actionType == 2) {
					final ShakeListener shakeListener = new ShakeListener(mContext);
					shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
						private static transient ISurgeon $surgeonFlag;

						@Override
						public final void onShake() {
							ISurgeon surgeon2 = $surgeonFlag;
							if(InstrumentAPI.support(surgeon2, "1")) {
								surgeon2.surgeon$dispatch("1", new Object[]{this});
								return;
							}
							doActionByMode(actionMode, actionUrl);
						}
					});
				}
			}
		});
	}

}
