/*
 * Shows a full-screen overlay window over the activity that holds one view, placed at the same
 * size and screen position as a source view. setView records that source's position and measured
 * size and picks the view to show. onCreate, reached through start, builds the overlay and places
 * the view there, so setView must run first because addView is not null-guarded. The background
 * and alpha setters act on the overlay once it exists.
 */
package com.alibaba.wireless.library.changeAnimation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class AnimationFloatView extends BaseFloatShowView {
	private FrameLayout masterLayout;
	protected View view;
	private int drawableId = 0;
	private int colorId = 0;
	protected int startWidth;
	protected int startHeight;
	protected float startPx;
	protected float startPy;

	/**
	 * Kept here because the base class's context is private; the Activity supplies both the window
	 * manager and the inflater used below.
	 */
	private final Activity context;

	public AnimationFloatView(Activity context) {
		super(context);
		this.context = context;
	}

	/*
	 * 创建视图
	 * 
	 * @param layoutId
	 */
	@Override
	public ViewGroup createView(int layoutId) {
		
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = context.getWindowManager();

		// This overlay uses an application window attached to the activity rather than one over
		// other apps.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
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
				.from(context.getApplicationContext()).inflate(layoutId, null);

		mWindowManager.addView(mFloatLayout, wmParams);
		return mFloatLayout;
	}
	
	protected void setView(View view, int layout,View customerView) {

		int[] x_y = new int[2];
		view.getLocationOnScreen(x_y);
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		this.startPx = x_y[0];
		// Turns screen y into overlay coordinates by subtracting the visible frame's top, e.g. a
		// view at screen y 300 with frame top 75 starts at 225; x is used unchanged.
		this.startPy = x_y[1] - statusBarHeight;

		// Both are zero if the source view has not been measured yet.
		this.startWidth = view.getMeasuredWidth();
		this.startHeight = view.getMeasuredHeight();
		if(customerView == null)
		this.view = context.getLayoutInflater().inflate(layout, null);
		else 
			this.view = customerView;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate() {
		masterLayout = (FrameLayout) createView(R.layout.animation_float);
		// Zero means unset; when both are set, the color is applied last and wins.
		if (drawableId != 0)
			masterLayout.setBackgroundResource(drawableId);
		if (colorId != 0)
			masterLayout.setBackgroundColor(colorId);
		// Added at the source view's size, then moved with translation rather than margins so it
		// sits exactly over the source.
		masterLayout.addView(view, startWidth, startHeight);
		view.requestLayout();
		view.setTranslationX(startPx);
		view.setTranslationY(startPy);
	}

	public void setBackground(int drawableId) {
		this.drawableId = drawableId;
		if (masterLayout != null)
			masterLayout.setBackgroundResource(drawableId);
	}

	public void setBackgroundColor(int colorId) {
		this.colorId = colorId;
		if (masterLayout != null)
			masterLayout.setBackgroundColor(colorId);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setAlpha(float alpha) {
		if (masterLayout != null)
			masterLayout.setAlpha(alpha);
	}

	public FrameLayout getMasterLayout() {
		return masterLayout;
	}
}
