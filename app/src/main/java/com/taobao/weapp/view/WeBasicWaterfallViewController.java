package com.taobao.weapp.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * A list-style controller that also receives AbsListView scroll callbacks, exposes its adapter
 * and item count, and is told when the next or previous page is wanted and when scrolling
 * pauses or resumes.
 */
public interface WeBasicWaterfallViewController extends AbsListView.OnScrollListener {
	
	public ListAdapter getAdapter();
	
	public int getItemCount();

	public void onFetchNext();

	public void onFetchPrev();

	public void onScrollResumed();

	public void onScrollPaused();
}
