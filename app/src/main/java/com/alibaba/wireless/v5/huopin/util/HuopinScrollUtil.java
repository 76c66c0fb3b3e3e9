/*
 * Tracks list scrolling and reports an estimated vertical pixel offset to a callback, but only
 * after a touch-driven scroll has begun. The offset is summed from row heights cached as rows
 * become the first visible one, so a row never cached adds nothing to the total.
 */
package com.alibaba.wireless.v5.huopin.util;

import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

public class HuopinScrollUtil implements AbsListView.OnScrollListener{
	private OnListScrollListener mOnListScrollListener;
	private boolean mListScrollStarted;
	/**
	 * Keyed by adapter position; holds the last measured height of the row seen at that position.
	 */
	private Dictionary<Integer, Integer> mListViewItemHeights = new Hashtable<Integer, Integer>();

	public HuopinScrollUtil(OnListScrollListener listener){
		mOnListScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(view.getCount() != 0){
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Only idle and touch-scroll change the flag, so a fling that follows a touch
				// keeps reporting until the list settles.
				mListScrollStarted = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mListScrollStarted = true;
				break;
			}
		}
	}

	private int getScrollOffset(AbsListView listView) {
		View c = listView.getChildAt(0);
		// Negated top is how far the first visible row is scrolled up. Example: first visible
		// position 3 with top -20 and cached heights 100, 100 and none for 2 gives 20 + 100 + 100
		// = 220.
		int scrollY = -c.getTop();
		mListViewItemHeights.put(listView.getFirstVisiblePosition(), c.getHeight());
		for (int i = 0; i < listView.getFirstVisiblePosition(); ++i) {
			if (mListViewItemHeights.get(i) != null) {
				scrollY += mListViewItemHeights.get(i);
			}
		}
		return scrollY;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(totalItemCount != 0){
			if(mListScrollStarted){
				int scrollY = getScrollOffset(view);
				mOnListScrollListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, scrollY);
			}
		}
	}

	public interface OnListScrollListener{
		public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY);
	}
}
