/*
 * Page transformer for a ViewPager that fades and shrinks pages by their offset from the current
 * one. Pages within one step fade from alpha 1 down to a 0.5 floor, and farther pages use 0.4;
 * scale falls linearly from 1.0 at center to 0.7 one step away and stays 0.7 beyond.
 */
package com.ali.user.mobile.ui.widget;

import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * ViewPager自定义动画类
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
	public static final String TAG = "Login.ScalePageTransformer";

	public static final float MIN_SCALE = 0.7f;
	public static final float SCALE = 0.4f;
	public static final float MAX_SCALE = 1.0f;

	public ScalePageTransformer() {

	}

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			// 完全移出屏幕左侧的页面
			view.setAlpha(SCALE);
		} else if (position <= 0) {
			float alpha = 1 + position;
			if (alpha < 0.5f) {
				alpha = 0.5f;
			}
			view.setAlpha(alpha);
		} else if (position <= 1) {
			float alpha = 1 - position;
			if (alpha < 0.5f) {
				alpha = 0.5f;
			}
			view.setAlpha(alpha);
		} else {
			// 完全移出屏幕右侧的页面
			view.setAlpha(SCALE);
		}
		
		// 判断是否超过左右边界。按照页面坐标进行滚动，滑动距离正负根据方向来判断。
		if (position < -1) {
			position = -1;
		} else if (position > 1) {
			position = 1;
		}
		// 0.0 1~0 => 0.7~1.0
		float translationX = 0.3f * (position < 0 ? 1 + position : 1 - position) + MIN_SCALE;
		// Scale the page down (between MIN_SCALE and 1)
		view.setScaleX(translationX);
		view.setScaleY(translationX);

		if (Build.VERSION.SDK_INT < 19) {
			view.getParent().requestLayout();
		}
	}

}
