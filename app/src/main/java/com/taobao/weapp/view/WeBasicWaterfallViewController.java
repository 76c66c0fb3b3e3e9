package com.taobao.weapp.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * A list-style controller that also receives AbsListView scroll callbacks and exposes its adapter
 * and item count.
 */
public interface WeBasicWaterfallViewController extends AbsListView.OnScrollListener {
	
	public ListAdapter getAdapter();
	
	public int getItemCount();
}
