/*
 * Wraps a RecyclerView in the pull-to-refresh base and lets a pull start only when the list's
 * DragToRefreshFeature reports that it sits at its top or bottom edge. Each constructor passes
 * false to setDisableScrollingWhileRefreshing. createRefreshableView builds the default list, and
 * setRefreshableView swaps in another list at the same child position. Only a TRecyclerView that
 * carries the feature can report readiness; a plain RecyclerView never lets a pull begin.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshRecyclerView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);

	}

	public PullToRefreshRecyclerView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	protected final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView;

		// The list receives the XML attributes given to this widget and gets a fixed id, so code
		// can look it up by that id.
		recyclerView = new RecyclerView(context, attrs);

		recyclerView.setId(R.id.recycler_view);
		return recyclerView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		RecyclerView recyclerView = getRefreshableView();
		// Readiness depends only on the feature: a plain RecyclerView, or a TRecyclerView without
		// the feature, returns false, so pull-down never starts.
		if(recyclerView instanceof TRecyclerView) {
			DragToRefreshFeature dragToRefreshFeature = ((TRecyclerView)recyclerView).findFeature(DragToRefreshFeature.class);
			if(dragToRefreshFeature != null){
				return dragToRefreshFeature.hasArrivedTopEdge();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		RecyclerView recyclerView = getRefreshableView();
		if(recyclerView instanceof TRecyclerView) {
			DragToRefreshFeature dragToRefreshFeature = ((TRecyclerView)recyclerView).findFeature(DragToRefreshFeature.class);
			if(dragToRefreshFeature != null){

				// Bottom-edge checks are logged under the ODPullToRefresh tag on every call, which
				// can be frequent during a drag.
				boolean edge = dragToRefreshFeature.hasArrivedBottomEdge();
				Log.d("ODPullToRefresh", "is edge:" + edge);
				return edge;
			}
		}
		return false;
	}

	private int getRefreshableViewIndex() {
		int index = indexOfChild(getRefreshableView());
		// indexOfChild gives -1 when the current list is not a child; that case falls back to 0,
		// so setRefreshableView then removes and inserts at the first position.
		if(index == -1) {
			index = 0;
		}
		return index;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns null, so no context-menu info is offered for this widget.
		return null;
	}

	@Override
	public void setRefreshableView(RecyclerView recyclerView) {
		// The index must be read before mRefreshableView is reassigned, because getRefreshableView
		// would otherwise return the new list, which is not a child yet.
		int index = getRefreshableViewIndex();
		mRefreshableView = recyclerView;
		this.removeViewAt(index);
		// Height 0 with weight 1 makes the list fill whatever space the parent LinearLayout's
		// other children leave.
		this.addView(recyclerView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		requestLayout();


		if(getRefreshableView() instanceof TRecyclerView) {
			DragToRefreshFeature dragToRefreshFeature = ((TRecyclerView)getRefreshableView()).findFeature(DragToRefreshFeature.class);
			if(dragToRefreshFeature != null){
				// The threshold is set to 0 only for lists passed in here, not for the default
				// list from createRefreshableView.
				dragToRefreshFeature.setBottomLoadMoreThreshold(0);
			}
		}
	}
}
