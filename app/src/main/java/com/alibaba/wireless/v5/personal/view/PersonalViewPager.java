/*
 * A ViewPager that neither intercepts nor handles touch events, so swiping does nothing. Pages
 * change only from code, such as an attached tab indicator calling setCurrentItem.
 */
package com.alibaba.wireless.v5.personal.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PersonalViewPager extends ViewPager {

	public PersonalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touches unconsumed, so they pass to parent views.
		return false;
	}

}
