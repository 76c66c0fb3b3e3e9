/*
 * Grid item decoration that spreads a fixed gap evenly across columns and between rows, and skips
 * header and footer positions. The header and footer counts come from the constructor, but each
 * getItemOffsets call replaces them with the adapter's own counts when the adapter is a
 * TRecyclerView.HeaderViewAdapter.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpaceDivider extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int start;
    private int end;

    static {
        ReportUtil.addClassCallTime(1795369133);
    }

    public SpaceDivider(Context context, int spacing, int headers, int footers) {
        this.spacing = DisplayUtil.dipToPixel(spacing);
        start = headers;
        end = footers;
    }

    public SpaceDivider(int spacing) {
        this(null, spacing, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int adapterCount = adapter.getItemCount();
        if(adapter instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter headerAdapter = (TRecyclerView.HeaderViewAdapter)adapter;
            start = headerAdapter.getHeadersCount();
            end = headerAdapter.getFootersCount();
        }
        int position = parent.getChildAdapterPosition(view); // item position
        // Only positions in [start, itemCount - end) get offsets, and the cast below requires a
        // GridLayoutManager. With spanCount 3, spacing 30 and start 0, columns 0, 1 and 2 get
        // left/right insets of 0/20, 10/10 and 20/0, so each item gives up 20 and every inner gap
        // is 30. Rows after the first also get a top inset of 30.
        if(position >= start && position < adapterCount - end) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = (position - start) % spanCount; // item column
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position - start >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
