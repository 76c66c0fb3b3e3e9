/*
 * Turns AbsListView scroll and touch callbacks into a pixel scroll offset and a finger-down flag
 * for one OnScrollListener. One instance is registered as both the list's scroll listener and its
 * touch listener. onTouch tracks whether a finger is down and reports each change of that state.
 * onScroll computes the offset from cached item heights and forwards it together with that flag.
 * The height cache fills only with items that have been the first visible child, so the offset
 * covers more of the content as the user scrolls through new items.
 */
package com.alibaba.wireless.v5.huopin.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * 滚动控制器，主要是根据OnScroll的回调，获取列表的滚动的位置，控制Indicator显示
 */
public class HPScrollController implements View.OnTouchListener, AbsListView.OnScrollListener {
	/**
	 * Keyed by adapter position and valued by that item's last measured height in px; entries
	 * persist across scrolls and are summed to estimate the content above the viewport.
	 */
	private Dictionary<Integer, Integer> mListViewItemHeights = new Hashtable<Integer, Integer>();//记录列表Item的高度

	private boolean mFingerOn;//手指是否在屏幕上
	private boolean mScrolling;//判断视图是否在滚动
	private OnScrollListener mOnScrollListener;//滚动改变监听器

	/**
	 * The listener is called directly from onScroll and onTouch with no null check, so it must be
	 * non-null.
	 */
	public HPScrollController(OnScrollListener listener) {
		this.mOnScrollListener = listener;
	}

	// 记录scroll动作。计算scrolloffset，调用scroll相关回调，
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount == 0) {//列表还没有数据，这里啥都不做
			return;
		}

		int scrollY = getScrollOffset(view);//根据firstVisibleItem之前各item的高度，计算滚动偏移
		this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, scrollY, mFingerOn);
	}

	// 记录scroll动作。调用scroll状态回调
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getCount() == 0) {//列表还没有数据，这里啥都不做
			return;
		}

		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当滚动停止时
				this.mScrolling = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://当开始滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				this.mScrolling = true;
				break;
		}
	}

	// 记录触摸的动作，调用touch相关回调，
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// UP and CANCEL clear the flag, while DOWN and MOVE set it; the listener fires only when
		// the flag actually flips, so a drag made of many MOVE events produces a single call.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mFingerOn) {
				this.mFingerOn = false;
				this.mOnScrollListener.onTouchStateChanged(mFingerOn);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!mFingerOn) {
				this.mFingerOn = true;
				this.mOnScrollListener.onTouchStateChanged(mFingerOn);
			}
		}
		// Returning false leaves the event unconsumed, so the list still receives it and scrolls.
		return false;
	}

	public interface OnScrollListener {
		/**
		 * 当scroll事件发生时调用。
		 * <p>说明：
		 * <p>1：根据该参数可自定义indicator滚动。
		 * <p>2：精确触发翻页载入动作。
		 *
		 * @param view              当前listview。
		 * @param firstVisibleItem  当前listview第一个可见item的position
		 * @param visibleItemCount  当前listview可见item的个数
		 * @param totalItemCount    当前listview item的总数
		 * @param scrollOffset      当前listview scroll偏移量，单位px
		 * @param isFingerDragged   当前滚动是否被手指拖拽着
		 */
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount, int scrollOffset, boolean isFingerDragged);

		/**
		 * 当触摸事件屏幕时调用
		 * <p>说明：
		 * <p>1：为scroll状态，和改变indicator的透明度效果提供依据。
		 *
		 * @param isFingerOn 当前手指是否按着屏幕
		 */
		void onTouchStateChanged(boolean isFingerOn);
	}

	/**
	 * 根据第一个可见item的偏移和之前各item的高度，计算滚动偏移
	 *
	 * @param view	列表
	 * @return	滚动偏移
	 */
	private int getScrollOffset(AbsListView view) {
		int scrollY = 0;
		View c = view.getChildAt(0);
		if (c != null) {
			// The pixels of the first visible child that have already scrolled off the top; getTop
			// is zero or negative here.
			scrollY = -c.getTop();
			mListViewItemHeights.put(view.getFirstVisiblePosition(), c.getHeight());
			// Positions that were never recorded add nothing. Example: items 0 and 1 are cached at
			// 200px, and the first visible position is 2 with top -50, giving 50 + 200 + 200 =
			// 450.
			for (int i = 0; i < view.getFirstVisiblePosition(); ++i)
				if (mListViewItemHeights.get(i) != null) {
					scrollY += mListViewItemHeights.get(i);
				}
		}

		return scrollY;
	}

}
