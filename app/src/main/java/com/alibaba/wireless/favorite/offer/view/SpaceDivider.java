/*
 * Item decoration for a RecyclerView laid out by a GridLayoutManager. It splits a fixed spacing
 * evenly between columns and adds the same spacing above every row after the first. A given number
 * of leading and trailing items, or the adapter's headers and footers, get no offsets.
 */
package com.alibaba.wireless.favorite.offer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpaceDivider extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    private int end;
    private int start;
    /**
     * Pixel value converted once from the dp argument in the constructor.
     */
    private final int spacing ;

    public SpaceDivider(Context context, int spacing, int start, int end) {
        this.spacing = DisplayUtil.dipToPixel(spacing);
        this.start = start;
        this.end = end;
    }

    public SpaceDivider(int spacing) {
        this(null, spacing, 0, 0);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",
                    new Object[] { this, outRect, view, parent, state });
        }else {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            int itemCount = adapter.getItemCount();

            // With a header adapter, start and end are overwritten on every call with the current
            // header and footer counts, so the constructor values are replaced.
            if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;
                start = headerViewAdapter.getHeadersCount();
                end = headerViewAdapter.getFootersCount();
            }

            int position = parent.getChildAdapterPosition(view);
            // With 2 headers, 1 footer and 10 items in all, positions 0, 1 and 9 return with no
            // offsets.
            if (position < start || position >= itemCount - end) {
                return;
            }

            // The cast requires a GridLayoutManager; any other layout manager throws
            // ClassCastException.
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = (position - start) % spanCount;

            // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right of 0/8, 4/4 and
            // 8/0. Each inner gap therefore sums to 12 (8+4, 4+8), and every cell loses the same 8
            // px of width.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Only grid items from the second row on get top spacing; the first row stays flush.
            if (position - start >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
