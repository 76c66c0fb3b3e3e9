/*
 * Provides a ListView that gives up its own scrolling and takes the full height of all its rows,
 * so it can sit inside another scrolling container. onMeasure does this automatically;
 * setListViewHeight instead sets a fixed height on any ListView passed to it.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import pnf.this_.object.does.not.Exist;

public class NoScrollListview extends ListView {
	
	public NoScrollListview(Context context) {
		super(context);
	}

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Exist.b(Exist.a() ? 1 : 0);
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. Used with AT_MOST, it lets ListView measure every row instead of
		// clipping to the parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * The height is the sum of each row's unconstrained measured height plus one divider between
	 * each pair of rows; for example, 3 rows of 50 px with a 2 px divider give 150 + 2*2 = 154 px.
	 * It acts on the argument, not on this view, and does nothing when there is no adapter.
	 */
	public void setListViewHeight(ListView listView) {
		Exist.b(Exist.a() ? 1 : 0);
		ListAdapter localListAdapter = listView.getAdapter();
		if (localListAdapter != null) {
			int i = localListAdapter.getCount();
			int j = 0;
			for (int k = 0; k < i; k++) {
				View localView = localListAdapter.getView(k, null, listView);
				localView.measure(0, 0);
				j += localView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams localLayoutParams = listView
					.getLayoutParams();
			localLayoutParams.height = j
					+ (listView.getDividerHeight() * Math.max(0, -1 + localListAdapter
							.getCount()));
			listView.setLayoutParams(localLayoutParams);
		}
	}

}
