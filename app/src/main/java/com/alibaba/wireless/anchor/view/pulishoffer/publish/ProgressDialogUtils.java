/*
 * Wraps one reusable ProgressDialog that tapping outside cannot cancel; show calls are ignored for
 * non-Activity or finishing contexts, and dismissal drops the dialog so the next show builds a new
 * one.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class ProgressDialogUtils {

	private ProgressDialog mProgressDialog;

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}
			
	/***
	 * 显示Progress
	 * @param context
	 * @param message
	 */
	public void showProgressDialog(Context context, CharSequence message) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		if (mProgressDialog == null) {
			mProgressDialog =  new ProgressDialog(context, 5);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.setCanceledOnTouchOutside(false);

		try {
			// Exceptions from show() are swallowed, so a failed show simply leaves no dialog on
			// screen.
			mProgressDialog.show();
		} catch (Exception e) {
		}

	}

	/***
	 * 是否显示
	 * @return
	 */
	public boolean isShow(){
		return mProgressDialog!=null&& mProgressDialog.isShowing();
	}
	/***
	 * 显示Progress
	 * @param context
	 * @param resId
	 */
	public void showProgressDialog(Context context, int resId) {
		showProgressDialog(context, context.getString(resId));
	}

	/***
	 * 隐藏Progress
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
