/*
 * Wraps an Android Dialog that shows an SsoLoginConfirmView as a system-alert window. The window
 * is full screen width and as tall as the screen minus the status bar. The constructor builds and
 * configures the dialog, Show() attaches the content and displays it, and dismiss() hides it. The
 * isShowing flag links Show() and dismiss(), so dismiss does nothing until a show has succeeded.
 * The caller's listener in mCancelListener is reached three ways: from Home or unknown key
 * presses, from a failed show(), and from the dialog's own cancel event.
 */
package com.taobao.android.ssologinwrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taobao.android.ssologinwrapper.utils.Utils;

public class SsoLoginConfirmDialog {
	private int mWidth;
	private int mHeight;
	private Dialog mDialog;
	private boolean isShowing;
	private DialogInterface.OnCancelListener mCancelListener;
	private SsoLoginConfirmView mContentView;
	private Context applicationContext;

	public SsoLoginConfirmDialog(Context context, SsoLoginConfirmView customView) {

		applicationContext = context.getApplicationContext();
		// The theme id is looked up by name at run time; if no style named SsoDialog exists,
		// getIdentifier returns 0 and the dialog uses the default dialog theme.
		mDialog = new Dialog(context, applicationContext.getResources()
				.getIdentifier("SsoDialog", "style",
						applicationContext.getPackageName()));
		// TYPE_SYSTEM_ALERT places the window above other apps rather than inside an activity's
		// window.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
				// Home键或未知键：关闭对话框并通知取消
				if (keyCode == KeyEvent.KEYCODE_HOME  || keyCode==KeyEvent.KEYCODE_UNKNOWN) {
					dismiss();
					if(mCancelListener!=null){
						mCancelListener.onCancel(dlg);
					}
					return true;
				}
				return false;
			}
		});

		if (customView == null) {
			mContentView = new SsoLoginConfirmView(applicationContext);
		} else {
			mContentView = customView;
		}

		mContentView.setPadding(0, 0, 0, 0);

		// Example: a 1080x1920 display with a 60-pixel status bar gives a 1080x1860 content area.
		mWidth = applicationContext.getResources().getDisplayMetrics().widthPixels;
		int statusBarHeight = Utils.getStatusBarHeight(context);
		mHeight = applicationContext.getResources().getDisplayMetrics().heightPixels - statusBarHeight;
	}

	public void Show() {

		if (mDialog == null || mContentView == null) {
			return;
		}
		// Layout params already set on the view, for example on a custom view, take precedence
		// over the computed screen size.
		if (mContentView.getLayoutParams() == null) {
			mDialog.setContentView(mContentView, new RelativeLayout.LayoutParams(mWidth, mHeight));
		} else {
			mDialog.setContentView(mContentView, mContentView.getLayoutParams());
		}
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			if (mCancelListener != null) {
				mCancelListener.onCancel(mDialog);
			}
			return;
		}
		// This is set only after show() succeeded, so a later dismiss() runs.
		isShowing = true;
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelListener != null) {
					mCancelListener.onCancel(dialog);
				}
				// The hook detaches itself after firing, so it reaches the caller at most once per
				// Show() call.
				mDialog.setOnCancelListener(null);
			}
		});
	}

	public void dismiss() {
		if (mDialog == null || !isShowing) {
			return;
		}
		// The cancel hook is removed before closing, exceptions from dismiss are swallowed, and
		// the flag is reset either way.
		mDialog.setOnCancelListener(null);
		try{
		mDialog.dismiss();
		}catch(Exception e){
			//防止不知名异常
		}
		isShowing = false;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
		// Passing null also detaches any hook that Show() installed. A new non-null listener takes
		// effect without re-registering, because the hook reads the field each time.
		if (listener == null && mDialog != null) {
			mDialog.setOnCancelListener(null);
		}
	}

	public SsoLoginConfirmView getContentView() {
		return mContentView;
	}

	public void setCancelable(boolean cancelable) {
		if (mDialog != null) {
			mDialog.setCancelable(cancelable);
		}
	}
}
