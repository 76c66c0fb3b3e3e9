/*
 * Base for overlays added directly to a WindowManager. start only calls the subclass's onCreate;
 * in AnimationFloatView, onCreate calls createView to inflate a layout and attach it full-screen.
 * The window manager, params and layout are shared with subclasses, and removeView or finish
 * clears them, so later removeView and updateView calls do nothing.
 */
package com.alibaba.wireless.library.changeAnimation;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

/*
 * 悬浮窗View的父类
 * 
 */

public abstract class BaseFloatShowView {
	private Context context;
	public WindowManager.LayoutParams wmParams; // 布局的参数
	protected WindowManager mWindowManager; // 负责WIndow的管理
	protected ViewGroup mFloatLayout; // 浮动的布局

	public abstract void onCreate();

	public BaseFloatShowView(Context context) {
		this.context = context;
	}

	public void start() {
		onCreate();
	}

	/*
	 * 创建视图
	 * 
	 * @param layout
	 */
	public ViewGroup createView(int layout) {
		wmParams = new WindowManager.LayoutParams();
		// Takes the window service from whatever context was passed in, unlike the Activity-based
		// override.
		mWindowManager = (WindowManager) context
				.getSystemService(android.content.Context.WINDOW_SERVICE);

		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		wmParams.gravity = Gravity.CENTER;
		
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.alpha = 1f;

		mFloatLayout = (ViewGroup) LayoutInflater
				.from(context.getApplicationContext()).inflate(layout, null);
		
		mWindowManager.addView(mFloatLayout, wmParams);
		return mFloatLayout;
	}

	/*
	 * 移除控件
	 */
	public void removeView() {
		if (mFloatLayout != null && mWindowManager != null)
			mWindowManager.removeView(mFloatLayout);
		// Cleared even when nothing was attached, so a second call skips the removal.
		mWindowManager = null;
		mFloatLayout = null;
	}

	public void updateView() {
		// Reapplies the public wmParams after a caller edits them; has no effect before createView
		// or after removal.
		if (mWindowManager != null && mFloatLayout != null && wmParams != null)
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
	}

	/*
	 * 完毕
	 */
	public void finish() {
		removeView();
	}
}
