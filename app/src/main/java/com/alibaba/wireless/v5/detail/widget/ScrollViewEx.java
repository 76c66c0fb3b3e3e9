/*
 * Extends a ScrollView so that it can sit inside a VerticalViewPager and share vertical drags with
 * it. On each dispatched event it caches the nearest VerticalViewPager ancestor. On down it stops
 * that pager from intercepting. On a move it hands the gesture to the pager when the content is
 * scrolled to its bottom (first-page use) or pulled down at its top (last-page use). At scroll
 * position 0, a further downward pull moves the child by the pull distance and informs the
 * listener. On release, a pull of 200 pixels or more is reported as leaving, and a shorter one
 * animates back.
 */
package com.alibaba.wireless.v5.detail.widget;

import com.alibaba.wireless.newdetailv2.core.VerticalViewPager;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	/**
	 * Pull distance in pixels at release from which onContentLeave is reported instead of
	 * animating the child back.
	 */
	private final int CONTENT_LEAVE_DISTANCE = 200;
	/**
	 * getTouchInterval is negative for downward moves, so a move counts as pulling down at the top
	 * only when the finger is more than 5 pixels below mLastDownY.
	 */
	private final int TOUCH_DISTACE = -5;
	private float mLastY;
	private float mLastDownY = 0;
	/**
	 * Finger offset below mLastDownY while the content is at the top; positive means pulled down,
	 * and it is reset to 0 after each release.
	 */
	private float mTopTouchDisance = 0;
	private VerticalViewPager mVerticalViewPager;
	private OnScrolListener onScroll;
	/**
	 * Both flags start true; each setter below always leaves them opposite.
	 */
	private boolean mIsUsedForFirst = true;
	private boolean mIsUsedForLast = true;

	public ScrollViewEx(Context context) {
		super(context);
		init();
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21)
	public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {

	}

	/**
	 * Walks up the parent chain and returns the first VerticalViewPager ancestor, or null when the
	 * chain ends or reaches a parent that is not a View.
	 */
	private ViewParent getVerticalViewPagerParent(View child) {
		if (child == null) {
			return null;
		}
		ViewParent parent = child.getParent();
		if (parent == null) {
			return null;
		}
		if (parent instanceof VerticalViewPager) {
			return (VerticalViewPager) parent;
		} else if (parent instanceof View) {
			return getVerticalViewPagerParent((View) parent);
		}
		return null;
	}

	/**
	 * 处理父容器的点击事件，保证两个滑动恰到好处。
	 */
	private void requestNotInterceptTouchEvent() {
		if (mVerticalViewPager != null) {
			mVerticalViewPager.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void requestInterceptTouchEvent() {
		if (mVerticalViewPager != null) {
			mVerticalViewPager.requestDisallowInterceptTouchEvent(false);
		}
	}

	private void checkParent() {
		if (mVerticalViewPager == null) {
			// Resolved on the first dispatched event and then kept; while no ancestor is found,
			// the lookup repeats on every event.
			mVerticalViewPager = (VerticalViewPager) getVerticalViewPagerParent(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		checkParent();
		boolean flag = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = ev.getY();
			requestNotInterceptTouchEvent();
			mLastY = mLastDownY;
			Log.i("mTopTouchDisance", "down  lastY "+mLastY);
			break;
		case MotionEvent.ACTION_UP:
			//滑动终点作为下一次的起点。
		case MotionEvent.ACTION_CANCEL:
			
			Log.i("mTopTouchDisance", "up  lastY "+mLastY);
			mLastY = ev.getY();
			requestInterceptTouchEvent();
			mLastDownY = 0;
			// Only a downward pull at the top with a listener set leads to leave or back; e.g. a
			// distance of 250 reports leave, while 120 animates from 120 to 0.
			if (onScroll != null && mTopTouchDisance >= 0) {
				// 手指拉动的距离有可能过短，不足以显示出去，所以需要早有动画。
				if (mTopTouchDisance >= CONTENT_LEAVE_DISTANCE) {
					onScroll.onContentLeave(this.getChildAt(0),
							mTopTouchDisance, this.getHeight());
				} else {
					contentBack();
				}
			}
			mTopTouchDisance = 0;
			break;
		case MotionEvent.ACTION_MOVE:


			mLastY = ev.getY();
			Log.i("mTopTouchDisance", "move  lastY "+mLastY);
			// 仅第一页且滑到底部，或仅最后一页且滑到顶部时，让vp处理移动.
			if ((mIsUsedForFirst && isTouchToBottom())
					|| (mIsUsedForLast && isTouchToTop(ev))) {

				requestInterceptTouchEvent();
				if (mVerticalViewPager != null) {
					// Feeds the move straight to the pager's onTouchEvent, in addition to letting
					// it intercept.
					mVerticalViewPager.onTouchEvent(ev);
				}
			}else{
				requestNotInterceptTouchEvent();
			}

			// 到达顶部后继续下拉时，内容随手指下移。
			if (getScrollY() == 0) {
				// Equals current y minus mLastDownY; e.g. the top reached with the finger at 400
				// (rebased in onScrollChanged) and the finger now at 650 gives 250.
				mTopTouchDisance = -getTouchInterval(ev);
				Log.i("mTopTouchDisance", "mTopTouchDisance "+mTopTouchDisance);
				if (mTopTouchDisance >= 0) {
					getChildAt(0).setY(mTopTouchDisance);
					if (onScroll != null) {
						onScroll.onContentScroll(this.getChildAt(0),
								mTopTouchDisance, this.getHeight());
					}
					// Returning here skips the ScrollView's own dispatch, so the content does not
					// scroll while it is being dragged down.
					return true;
				}
			}
		}
		// An exception from the ScrollView's dispatch is caught and the event is reported as not
		// handled.
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (Exception e) {

		}
		return flag;
	}

	private void contentBack() {
		// Animates the child's Y from the released pull distance back to 0 over 200 ms.
		ObjectAnimator.ofFloat(getChildAt(0), "Y", mTopTouchDisance , 0)
				.setDuration(200).start();
	}

	private boolean isTouchToBottom() {
		// True when the visible bottom edge has reached or passed the child's measured height.
		return getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight();

	}

	private boolean isTouchToTop(MotionEvent event) {

		float interval = getTouchInterval(event);
		return getScrollY() <= 0 && interval < TOUCH_DISTACE;
	}

	private float getTouchInterval(MotionEvent event) {
		return mLastDownY - event.getY();
	}

	public void setOnScrollListener(OnScrolListener scroll) {
		onScroll = scroll;
	}

	public void setUsedForFirst(boolean is) {
		mIsUsedForFirst = is;
		mIsUsedForLast = !is;
	}

	public void setUsedForLast(boolean is) {
		mIsUsedForLast = is;
		mIsUsedForFirst = !is;
	}

	public interface OnScrolListener {
		void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt);

		void onContentScroll(View view, float scroll, float height);

		void onContentLeave(View view, float scroll, float height);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("mTopTouchDisance", "onScrollChanged "+t+" lastY "+mLastY);
		//滑动到顶端时，以此作为上下滑动的起点。
		if (t==0) {
			mLastDownY = mLastY;
		}
		if (onScroll != null) {
			onScroll.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
