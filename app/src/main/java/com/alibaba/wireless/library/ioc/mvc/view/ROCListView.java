/*
 * A ListView that turns mostly vertical drags into scroll-up or scroll-down callbacks. Each
 * ACTION_DOWN stores the start point, and every other action is measured against it. Horizontal
 * drift under 30 with vertical travel over 20 fires once, then checks are suspended for 500 ms.
 * All events are passed on to ListView afterwards, so normal scrolling continues.
 */
package com.alibaba.wireless.library.ioc.mvc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ROCListView extends ListView {
	
	protected static final int SCROLL_TYPE_UP = 1;
	protected static final int SCROLL_TYPE_DOWN = 2;
	
	/**
	 * Both start at -1 until an ACTION_DOWN records a real position.
	 */
	protected float yScroll = -1; // 滚动开始的时Y位置
	protected float xScroll = -1;
	// 是否正在滚动,同时锁住touch事件
	protected boolean isScroll = false;
	protected int mLastFirstVisibleItem = 0;
	protected long lastLoadTime = -1;
	protected long scrollTime = -1;
	protected int scrollType = -1;
	
	// 有效的滑动阈值,并去除快速滑动,500毫秒内不能触发上下滑动
	protected final static float XX = 30;
	protected final static float YY = 20;
	
	/**
	 * Callbacks are skipped while this is null, but scrollType is still set.
	 */
	protected OnScrollChangeListener scroll = null;
	
	/**
	 * get the scroll up & down event.
	 */
	public interface OnScrollChangeListener {
		
		void onscrollUp(AbsListView v, float y);
		
		void onscrollDown(AbsListView v, float y);
	}
	
	public ROCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			xScroll = x;
			yScroll = y;
		} else {
			long cur = System.currentTimeMillis();
			// Because scrollTime starts at -1, the first qualifying move passes; afterwards any
			// move within 500 ms of the last callback is ignored.
			if (cur - scrollTime > 500) {
				if ((Math.abs(xScroll - x) < XX) && (Math.abs(yScroll - y) > YY)) {
					// y increases downward: a start of 200 and a current 150 give onscrollUp with
					// 200.
					if (y > yScroll) {
						if (scroll != null) {
							scroll.onscrollDown(this, yScroll);
						}
						scrollType = SCROLL_TYPE_DOWN;
					} else {
						if (scroll != null) {
							scroll.onscrollUp(this, yScroll);
						}
						scrollType = SCROLL_TYPE_UP;
					}
					scrollTime = cur;
				}
			}
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 设置状态改变监听
	 */
	public void setOnScrollChangeListener(OnScrollChangeListener scroll) {
		this.scroll = scroll;
	}
}
