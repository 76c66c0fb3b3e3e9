/*
 * Wraps a ListView in the pull-to-refresh base and lets the inner list float a separate "cross"
 * view over one of its rows. The inner list is built by createRefreshableView; setCrossItemView
 * registers the view together with a tag key and value. Layout and drawing then look for an
 * attached row, the dock, whose tag under that key equals the value. After the rows are drawn, the
 * cross view is placed centred on the dock's top edge and drawn on top. Empty-view calls on the
 * inner list are routed through the outer wrapper.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.widget.pulltorefresh.EmptyViewMethodAccessor;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshAdapterViewBase;

public class PullToRefreshListViewEx extends PullToRefreshAdapterViewBase<ListView>{
	private boolean needDraw;
	@Override
	public void onFootScroll(int y) {
		// Only a positive y sets needDraw, and nothing in this class ever sets it back to false.
		if(y > 0){
			needDraw = true;
		}
	}
	
	public PullToRefreshListViewEx(Context context) {
		super(context);
		// Each constructor turns this setting off so the list stays scrollable while a refresh is
		// running.
		setDisableScrollingWhileRefreshing(false);
	}


	public PullToRefreshListViewEx(Context context, final int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast works because createRefreshableView is final here and always builds an
		// InternalListView.
		return ((InternalListView)getRefreshableView()).getContextMenuInfo();
	}
	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}
	
	/**
	 * Draws the cross view itself instead of adding it as a child, so the view never takes part in
	 * the list's recycling or layout.
	 */
	class InternalListView extends ListView implements ItemViewHelper,EmptyViewMethodAccessor{
		/**
		 * Key passed to View.getTag(int) when searching rows for the dock; the row's tag must
		 * equal mCrossItemValue.
		 */
		private int mCrossItemTag;
		private String mCrossItemValue;
		private View mCrossItemView;
		/**
		 * Cached dock row. It can go stale when rows are recycled, so isDockShow checks its tag
		 * again before it is used.
		 */
		private View mDockView;
		private int mCrossItemViewHeight;
		private int mCrossItemViewWidth;
		
		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			measureCross();
		}
		
		private void measureCross(){
			// The width is unspecified so the cross view takes its natural width. The height is
			// exact only when its layout params give a positive height.
			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			if(mCrossItemView != null){
				ViewGroup.LayoutParams layoutParams = mCrossItemView.getLayoutParams();
				int heightSpec;
				if (layoutParams != null && layoutParams.height > 0) {
				    heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height,MeasureSpec.EXACTLY);
				} else {
				    heightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
				}
				mCrossItemView.measure(widthSpec, heightSpec);
				mCrossItemViewHeight = mCrossItemView.getMeasuredHeight();
				mCrossItemViewWidth = mCrossItemView.getMeasuredWidth();
			}
		}
		
		@Override
		protected void dispatchDraw(Canvas canvas) {
			// super runs first so the cross view is painted over the rows, not under them.
			super.dispatchDraw(canvas);
			if(!checkDockView()){
				mDockView = findDockView();
			}
			
			if(checkCrossView()){
				if(checkDockView()){
					if(isDockShow()){
						int docktop = mDockView.getTop();
						// A height of 0 means the view has not been measured since
						// setCrossItemView reset the sizes.
						if(mCrossItemViewHeight == 0){
							measureCross();
						}
						// With height 40 the half is 20, so a dock top of -10 draws the view from
						// -30 to 10. At -20 or lower its bottom is at or above the list top, so
						// nothing is drawn.
						if(docktop > - mCrossItemViewHeight / 2){
							mCrossItemView.layout(0, docktop - mCrossItemViewHeight / 2, mCrossItemViewWidth, mCrossItemViewHeight / 2 + docktop);
							// drawChild is given a view that is not a child of the list, using the
							// list's drawing time.
							drawChild(canvas, mCrossItemView, getDrawingTime());
						}
					}
				}
			}
		}
		
		/**
		 * Draws only while the cached dock is an attached child of the list that still carries the tag.
		 */
		private boolean isDockShow(){
			if(mDockView != null && !isDockTagged(mDockView)){
				// The cache is cleared first because findDockView returns any non-null cache
				// without checking it.
				mDockView = null;
				mDockView = findDockView();
			}
			// A dock that has scrolled off the screen is no longer among the attached children, so
			// the method returns false.
			for(int i = 0 ; i < getChildCount() ; i ++){
				if(mDockView != null && mDockView == getChildAt(i)){
					return true;
				}
			}
			return false;
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// Runs after the rows have been placed, so a newly visible dock is found before the
			// next draw.
			if(!checkDockView()){
				mDockView = findDockView();
			}
		}
		
		private boolean isDockTagged(View view){
			Object tag = view.getTag(mCrossItemTag);
			// equals is called on the tag, so a null mCrossItemValue never matches.
			return tag != null && tag.equals(mCrossItemValue);
		}
		
		private View findDockView(){
			// Returns null when no attached row carries the matching tag.
			if(!checkDockView()){
				for(int i = 0 ; i < getChildCount() ; i ++){
					View child = getChildAt(i);
					if(child.getTag(mCrossItemTag) != null){
						if(child.getTag(mCrossItemTag).equals(mCrossItemValue)){
							mDockView = child;
							return mDockView;
						}
					}
				}
			}else{
				return mDockView;
			}
			return null;
		}

		@Override
		public void setCrossItemView(View crossview,int tagkey,String tagvalue) {
			mCrossItemTag = tagkey;
			mCrossItemValue = tagvalue;
			mCrossItemView = crossview;
			// Clearing the dock and the sizes makes the next layout find the new dock and the next
			// draw measure the new view again.
			mDockView = null;
			mCrossItemViewHeight = 0;
			mCrossItemViewWidth = 0;
		}
		
		private boolean checkCrossView(){
			return mCrossItemView != null;
		}
		
		private boolean checkDockView(){
			return mDockView != null;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sends the call to the wrapper; setEmptyViewInternal below reaches ListView's own
			// setEmptyView.
			PullToRefreshListViewEx.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
		
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		
		@Override
		public void draw(Canvas canvas) {
			// An exception thrown while drawing is printed and dropped, so the frame goes on
			// without it.
			try {
				super.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
