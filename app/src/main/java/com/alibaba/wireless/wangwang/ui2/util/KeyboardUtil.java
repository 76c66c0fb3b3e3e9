/*
 * Static helpers that toggle, show, hide and query the soft keyboard through InputMethodManager,
 * plus a hit test for touch events. Some get the manager from AppUtil.getApplication(), others
 * from the Context or Activity passed in. The Context and Activity variants run their show or hide
 * later on Handler_'s handler: a show 150 ms after the call, an Activity hide with a zero delay,
 * and a View hide at the front of the queue. Every method first offers the call to $surgeonFlag's
 * dispatch and skips its body when that is accepted.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class KeyboardUtil {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Switch keyboard display state
	 */
	public static void showOrDismissKeyboard() {
		if(InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[0]);
			return;
		}
		InputMethodManager imm = (InputMethodManager) AppUtil
				.getApplication().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// With showFlags 0 and HIDE_NOT_ALWAYS, a hidden keyboard is shown. When the keyboard is
		// being hidden, one opened with SHOW_FORCED, as showKeyboard does, stays up.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取键盘显示情况
	 * 
	 * @return
	 */
	public static boolean getKeyboardStatus() {
		if(InstrumentAPI.support($surgeonFlag, "2")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[0]);
		}
		InputMethodManager imm = (InputMethodManager) AppUtil
				.getApplication().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// isActive() with no arguments reports whether any view is currently active in the input
		// method, not whether the keyboard is actually drawn.
		if (imm.isActive()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示键盘
	 * 
	 * @return
	 */
	public static boolean showKeyboard(View v) {
		if(InstrumentAPI.support($surgeonFlag, "3")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{v});
		}
		InputMethodManager imm = (InputMethodManager) AppUtil
				.getApplication().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the return value is
		// whether the request was accepted.
		return imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @return
	 */
	public static boolean dismissKeyboard(View v) {
		if(InstrumentAPI.support($surgeonFlag, "4")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("4",new Object[]{v});
		}
		InputMethodManager imm = (InputMethodManager) AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 hide the keyboard however it was shown, including with SHOW_FORCED.
		return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public static void showInputKeyboard(final Context context, final View view) {
		if(InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{context,view});
			return;
		}
		// A null view does nothing. Focus is requested first so that the show, run 150 ms later,
		// targets this view.
		if (view != null){
			view.requestFocus();
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm == null) {
				return;
			}
			Handler_.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imm.showSoftInput(view, 0);
				}
			},150);
		}
	}

	public static void hideInputKeyboard(final Activity activity) {
		if(InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6",new Object[]{activity});
			return;
		}
		final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		Handler_.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Focus is read when the runnable runs, not when it is posted; if nothing has
				// focus, nothing is hidden.
				View currentFoucus = activity.getCurrentFocus();
				if (currentFoucus != null) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 0);
	}

	public static void hideInputKeyboard(final Context context, final View view) {
		if(InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7",new Object[]{context,view});
			return;
		}
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// postAtFrontOfQueue runs this before any message already waiting in the handler's queue.
		Handler_.getHandler().postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	public static boolean isTouchInside(View view, MotionEvent event) {
		if(InstrumentAPI.support($surgeonFlag, "8")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("8",new Object[]{view,event});
		}
		// Compares raw screen coordinates with the view's on-screen bounds, with strict
		// inequalities. For a view at (100, 200) sized 50 by 40, x must lie in (100, 150) and y in
		// (200, 240), so a touch exactly at rawX 100 counts as outside.
		final int leftVertical[] = new int[2];
		view.getLocationOnScreen(leftVertical);
		final int _x = leftVertical[0];
		final int _y = leftVertical[1];
		return event.getRawX() > _x && event.getRawX() < (_x + view.getWidth())
				&& event.getRawY() > _y && event.getRawY() < (_y + view.getHeight());
	}

	/**
	 * 软键盘是否显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSoftInPutDisplayed(Context context) {
		if(InstrumentAPI.support($surgeonFlag, "9")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("9",new Object[]{context});
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This is the same isActive check as getKeyboardStatus, but it uses the given context's
		// manager.
		return imm.isActive();
	}
}
