/*
 * A ViewPager whose touch handling swallows IllegalArgumentException from the base pager. Both
 * touch methods print the stack trace and report false, so a failed event counts as neither
 * consumed nor intercepted and the gesture does not crash.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerMotionEvent extends ViewPager {
	
	public ViewPagerMotionEvent(Context context) {
		super(context);
	}

	public ViewPagerMotionEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean superBool = false;
		try{
			superBool = super.onTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return superBool;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean superBool = false;
		try{
			superBool = super.onInterceptTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return superBool;
	}
}
