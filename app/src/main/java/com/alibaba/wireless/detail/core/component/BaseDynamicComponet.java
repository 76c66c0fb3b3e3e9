/*
 * A component whose view is an empty FrameLayout that hosts a sub view supplied through
 * setSubView. refreshUI collapses the frame to height 1 while there is no sub view. Otherwise it
 * restores wrap-content height and attaches the sub view.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseDynamicComponet<T extends ComponentData> extends BaseComponet<T> {
	
	private View mContentView;

	public BaseDynamicComponet(Context context) {
		super(context);
	}
	
	@Override
	public void setData(T data) {
		super.setData(data);
	}

	@Override
	public View createView() {
		return new FrameLayout(getContext());
	}

	/**
	 * Reads mView directly, so getView must have created the view first. Heights change only when
	 * the frame already has layout params.
	 */
	@Override
	public void refreshUI() {
		super.refreshUI();
		if( mContentView == null ) {
			// no content yet: collapse the container
			if(mView.getLayoutParams() != null) {
				mView.getLayoutParams().height = 1;
				mView.setLayoutParams(mView.getLayoutParams());
			}
		} else {
			if(mView.getLayoutParams() != null) {
				mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mView.setLayoutParams(mView.getLayoutParams());
			}
			// Adds the sub view only when it has no parent, so repeated refreshes never add it
			// twice.
			if( mContentView.getParent() == null ) {
				ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
				// Params that are missing or not FrameLayout params are replaced with match-parent
				// ones.
				if(layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
					layoutParams = getSubViewLayoutParams();
				}
				((ViewGroup) mView).addView(mContentView, layoutParams);
			}
		}
	}

	protected View getSubView() {
		return mContentView;
	}

	protected void setSubView(View view) {
		mContentView = view;
	}
	
	protected FrameLayout.LayoutParams getSubViewLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
