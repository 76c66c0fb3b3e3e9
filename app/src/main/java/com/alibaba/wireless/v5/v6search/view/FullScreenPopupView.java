/*
 * Shows a full-screen popup with a translucent dark backdrop. It wraps caller-supplied content and
 * closes itself on outside taps or on taps that reach the wrapper. The constructor sets up the
 * window once, and setPopContentView must be called before show so there is content to display.
 * show sizes the popup to the activity's visible frame and places it at the bottom of the anchor's
 * window. PopDataCallback is a varargs callback type that popup content views use to hand results
 * back.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class FullScreenPopupView extends PopupWindow {
	public static final int ORIENTATION_LEFT = 1;
	public static final int ORIENTATION_RIGHT = 2;
	public static final int ORIENTATION_TOP = 3;
	public static final int ORIENTATION_BOTTOM = 4;
	private Context context;

	public FullScreenPopupView(Context context) {
		super(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		this.context = context;
		initView();
	}

	private void initView() {
		setAnimationStyle(R.style.full_screen_pop_view);
		setOutsideTouchable(true);// 设置同意在外点击消失
		setTouchable(true);
		setFocusable(true);
		this.setClippingEnabled(false);// 允许弹窗超出屏幕边界
		// Alpha 0x5F over black dims what lies behind the popup while leaving it visible.
		ColorDrawable dw = new ColorDrawable(0x5f000000);
		setBackgroundDrawable(dw);
	}

	/**
	 * 包装 View ， 设置pop view 位置偏移
	 * 
	 * @param view
	 * @param orientation
	 */
	public void setPopContentView(View view, int orientation) {
		// The 40dp padding goes on the side opposite the named orientation. LEFT leaves an
		// uncovered 40dp strip on the right, TOP leaves one at the bottom, and any unknown value
		// leaves no strip.
		LinearLayout layout = new LinearLayout(context);
		switch (orientation) {
		case ORIENTATION_LEFT:
			layout.setPadding(0, 0, DisplayUtil.dipToPixel(40), 0);
			break;
		case ORIENTATION_RIGHT:
			layout.setPadding(DisplayUtil.dipToPixel(40), 0, 0, 0);
			break;
		case ORIENTATION_TOP:
			layout.setPadding(0, 0, 0, DisplayUtil.dipToPixel(40));
			break;
		case ORIENTATION_BOTTOM:
			layout.setPadding(0, DisplayUtil.dipToPixel(40), 0, 0);
			break;
		default:
			layout.setPadding(0, 0, 0, 0);
			break;
		}
		// Taps on the padding strip, or on content that does not consume the click, land on the
		// wrapper and close the popup.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();// 点击pop布局的时候，取消弹窗
			}
		});
		layout.addView(view);
		setContentView(layout);
	}

	/**
	 * 显示
	 * 
	 * @param v
	 */
	public void show(View v) {
		Rect rect = new Rect();// 布局可视区域
		if (v.getContext() instanceof Activity) {
			((Activity) v.getContext()).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
		}
		// getWindowVisibleDisplayFrame leaves out areas covered by system windows such as the
		// status bar, so the popup stops at their edge even though clipping is off.
		setHeight(rect.height());// 高度限制为可视区域的高度
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public interface PopDataCallback {
		public void onData(Object... data);
	}
}
