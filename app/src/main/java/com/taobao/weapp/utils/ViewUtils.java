/*
 * Static helpers for Android views: they hide the keyboard, toggle visibility, convert between dp,
 * sp and pixels, scale sizes to the screen width, and show toasts. Every conversion and toast
 * reads resources from WeAppConfig.getCurrentApplication(), so that application must be set before
 * any method or screen-size field is used. The toast overloads that take a string lead into the
 * three-argument showToast, which skips empty text.
 */
package com.taobao.weapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taobao.weapp.WeAppConfig;

public class ViewUtils {

	/**
	 * Both sizes are read once, when the class loads, so they keep the orientation in effect then
	 * and do not follow later rotation.
	 */
	public static final int SCREEN_WIDTH = ((WindowManager) WeAppConfig
			.getCurrentApplication().getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay().getWidth();
	public static final int SCREEN_HEIGHT = ((WindowManager) WeAppConfig
			.getCurrentApplication().getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay().getHeight();

	/**
	 * 隐藏软键盘
	 */
	public static final void hideSoftInput(View view, Activity context) {

		if (context != null) {
			try {
				// Any failure here is caught and only logged, including a null view whose
				// getWindowToken() throws. A null activity skips the call entirely.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}

		}

	}

	/**
	 * 隐藏视图
	 */
	public static void hideView(View view) {
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示视图
	 */
	public static void showView(View view) {
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		final float scale = WeAppConfig.getCurrentApplication().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.0 gives 20.5, cast to
		// 20.
		float finalPx = dpValue * scale + 0.5f;
		// Tiny positive sizes clamp to 1 so they stay visible: 0.2 dp at density 2.0 gives 0.9,
		// which would truncate to 0.
		if (finalPx > 0 && finalPx < 1) {
			return 1;
		} else {
			return (int) finalPx;
		}

	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = WeAppConfig.getCurrentApplication().getResources()
				.getDisplayMetrics().density;
		// Rounds to nearest: 3 px at density 2.0 gives 1.5 + 0.5, cast to 2 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 按屏幕宽度相对基准宽度换算像素值
	 */
	public static int px2dipByWidth(float pxValue) {
		// Scales a design value by the ratio of the current display width to
		// WeAppConfig.BASE_WIDTH. When the display is twice the base width, 10 becomes 20, and
		// results between 0 and 1 become 1.
		float scale = getDisplayWidth();
		float finalPx = (pxValue * scale)
				/ WeAppConfig.BASE_WIDTH;
		if (finalPx > 0 && finalPx < 1) {
			return 1;
		} else {
			return (int) finalPx;
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = WeAppConfig.getCurrentApplication()
				.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue) {
		final float fontScale = WeAppConfig.getCurrentApplication()
				.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * toast 提示
	 */
	public static final void showToast(int resId, int time) {
		// getString runs outside any try, so an unknown id throws to the caller, unlike
		// showToast(int).
		String toastString = WeAppConfig.getCurrentApplication()
				.getString(resId);
		Toast theToast = null;
		if (null == theToast) {
			theToast = Toast.makeText(WeAppConfig.getCurrentApplication(), "",
					time);
		}
		theToast.setText(toastString);
		theToast.show();
	}

	/**
	 * toast 提示
	 */
	public static final void showToast(Context context, String toastString) {
		showToast(context, toastString, Toast.LENGTH_LONG);
	}

	/**
	 * toast 提示
	 */
	public static final void showToast(Context context, String toastString,
			int time) {
		// 如果toastString不为空则显示
		if (!StringUtils.isEmpty(toastString)) {
			Toast theToast = null;
			if (null == theToast) {
				// The toast is always built from the application context, so the context argument
				// may be null, as showToast(String) passes.
				theToast = Toast.makeText(WeAppConfig.getCurrentApplication(),
						"", time);
			}

			theToast.setText(toastString);
			theToast.show();
		}

	}

	/**
	 * 显示toast
	 */
	public static final void showToast(String toastString) {
		showToast(null, toastString);

	}

	/**
	 * 显示toast
	 */
	public static final void showToast(int resId) {
		try {
			String toastString = WeAppConfig.getCurrentApplication().getString(
					resId);
			showToast(toastString);
		} catch (Exception e) {
			WeAppLogUtils.printStackTrace(e);
		}

	}

	/**
	 * 获取屏幕宽度 px为单位
	 */
	private static int getDisplayWidth() {
		// In landscape the height is read instead, so the result is the screen's upright width
		// either way. Any other orientation value leaves it at 0.
		int width = 0;
		Configuration cf = WeAppConfig.getCurrentApplication().getResources()
				.getConfiguration();
		int ori = cf.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			width = WeAppConfig.getCurrentApplication().getResources()
					.getDisplayMetrics().heightPixels;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			width = WeAppConfig.getCurrentApplication().getResources()
					.getDisplayMetrics().widthPixels;
		}
		return width;
	}

}
