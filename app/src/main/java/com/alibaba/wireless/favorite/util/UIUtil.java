/*
 * Gives a view focus, then after a 100 ms delay on a shared handler asks the input method service
 * to show the soft keyboard.
 */
package com.alibaba.wireless.favorite.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;

public class UIUtil {

	public static final void showInputKeyboard(final Activity activity,
			View focusView) {
		// A null view does nothing, so no keyboard is shown.
		if (focusView != null) {
			focusView.requestFocus();
			final InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);

			// 延时弹出键盘
			Handler_.getInstance().postDelayed(new Runnable() {
				public void run() {
					// Shows the keyboard for whatever view has focus when this runs, not for
					// focusView.
					imm.showSoftInput(activity.getCurrentFocus(), 0);
				}

			}, 100);
		}
	}
}
