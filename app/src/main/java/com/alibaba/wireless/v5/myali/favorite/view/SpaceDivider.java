package com.alibaba.wireless.v5.myali.favorite.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

public class SpaceDivider extends RecyclerView.ItemDecoration{
	private final Context context;
	private final int spacing;
	private int start;
	private int end;

	public SpaceDivider(Context context, int spacing, int start, int end) {
		this.context = context;
		this.spacing = dpToPx(spacing);
		this.start = start;
		this.end = end;
	}

	@Override
	public void getItemOffsets(final Rect out, final View view, final RecyclerView parent, final RecyclerView.State state) {
		final RecyclerView.Adapter<?> adapter = parent.getAdapter();
		int size = adapter.getItemCount();
		if(adapter instanceof  TRecyclerView.HeaderViewAdapter){
			start = ((TRecyclerView.HeaderViewAdapter) adapter).getHeadersCount();
			end = ((TRecyclerView.HeaderViewAdapter) adapter).getFootersCount();
		}

		int position = parent.getChildAdapterPosition(view);
		if(position < start || position >= size - end){
			return  ;
		}
		final int count = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

		final int column = (position -= start) % count;

		out.left = spacing * column / count;
		out.right = spacing - ((column + 1) * spacing) / count;
		if (position >= count) {
			out.top = spacing;
		}
	}

	private int dpToPx(final int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}


}
