/*
 * Keeps a scroll view no taller than 190 dp and reports each touch gesture to an optional
 * listener. onScrollChanged raises a flag that onTouchEvent reads and clears, so the listener
 * hears false on moves once content has scrolled, and true when the finger lifts or the gesture is
 * cancelled.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alibaba.wireless.util.DisplayUtil;

public class CustomScrollView extends ScrollView {
	
	/**
	 * Set on any scroll and cleared on down, up and cancel, so it means content moved during the
	 * current gesture.
	 */
	private boolean isScrollChanged;
	
	public interface OnTouchCustomScrollViewListner {
		void OnTouchCustomScrollView(boolean isTouchUp);
	}
	
	private OnTouchCustomScrollViewListner mOnTouchCustomScrollViewListner;
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets shorter content keep its own height, while 300 dp of children still measure
		// as a 190 dp scrolling viewport; the parent's height spec is ignored.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(190), MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CustomScrollView(Context context) {
		super(context, null, 0);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isScrollChanged = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isScrollChanged = false;
			if (mOnTouchCustomScrollViewListner != null) {
				mOnTouchCustomScrollViewListner.OnTouchCustomScrollView(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Fires on every move after scrolling starts, not once per gesture, then falls through
			// to the break below.
			if (isScrollChanged && mOnTouchCustomScrollViewListner != null) {
				mOnTouchCustomScrollViewListner.OnTouchCustomScrollView(false);
			}
		case MotionEvent.ACTION_OUTSIDE:
			break;
		default:
			break;
		}
		// Listener calls run before the superclass scrolls, so the first move that scrolls only
		// sets the flag for the next move.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		isScrollChanged = true;
		super.onScrollChanged(l, t, oldl, oldt);
		
	}

	public void setOnTouchCustomScrollViewListener(OnTouchCustomScrollViewListner listner) {
		mOnTouchCustomScrollViewListner = listner;
	}
	
}
