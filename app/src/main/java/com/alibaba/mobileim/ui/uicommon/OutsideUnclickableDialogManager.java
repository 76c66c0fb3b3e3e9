/*
 * Shows a CoAlertDialog together with a full-screen, focusable PopupWindow inflated from a cover
 * layout, and dismisses them again. init() must run before showDialog for the cover to appear,
 * because showDialog only shows a popup that already exists. Showing is posted to the main looper,
 * while both dismiss methods run on the caller's thread. The activity is used to inflate the
 * cover, to skip showing once it is finishing, and as the content-view anchor for the popup.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoAlertDialog;

public class OutsideUnclickableDialogManager {
	
	/**
	 * Bound to the main looper, so showDialog can be called from any thread.
	 */
	private Handler UIhandler = new Handler(Looper.getMainLooper());
	private PopupWindow mPopupWindow = null;
	private View view;
	private final Activity activity;

	static {
		ReportUtil.addClassCallTime(568750564);
	}
	
	public OutsideUnclickableDialogManager(Activity activity){
		this.activity = activity;
	}
	/**
	 * 初始化
	 */
	public void init(){
		// Repeated calls reuse the existing popup and view instead of inflating again.
		if(mPopupWindow == null){
			if (view == null) {
				view = View.inflate(activity, R.layout.aliwx_pure_cover_popupview, null);
			}
			if (view != null) {
				mPopupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
		}
	}
	
	public void showDialog(CoAlertDialog dialog){
		final CoAlertDialog coDialog = dialog;
		UIhandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Checked inside the posted task because the activity may start finishing between
				// the post and the run, and adding windows to a finishing activity can fail.
				if(!activity.isFinishing()){
					if (coDialog != null && !coDialog.isShowing()) {
						coDialog.show();
					}
					// The isShowing checks mean repeated calls show each window at most once.
					if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			            mPopupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),Gravity.CENTER, 0, 0);
			        }
				}
			}
		});
		
	}
	
	/**
	 * Runs at once on the calling thread, so if it follows showDialog before the posted task has
	 * run, the later show still happens.
	 */
	public void dismissDialog(CoAlertDialog dialog){
		final CoAlertDialog coDialog = dialog;
		
		if (coDialog != null && coDialog.isShowing()) {
			coDialog.dismiss();
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
        }
		
	}
	
	/**
	 * Hides only the cover and leaves any dialog showing.
	 */
	public void dismissmPopupWindow(){
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
        }
	}
}
