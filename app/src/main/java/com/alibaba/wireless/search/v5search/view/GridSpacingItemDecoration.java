package com.alibaba.wireless.search.v5search.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;

/**
 * Spaces grid cells so columns stay equal width; items whose span size equals spanCount are
 * treated as full-width rows and excluded from the column count.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private HashSet<Integer> noneOfferTypePosition = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(1425798567);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect        outRect,
                               View        view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof AliRecyclerAdapter) {
            // A full-span item gets no horizontal offset, and its position is cached so later
            // lookups skip the span query.
            if (((AliRecyclerAdapter)adapter).getSpanSize(adapter.getItemViewType(position)) == spanCount) {
                outRect.left = 0;
                outRect.right = 0;
                noneOfferTypePosition.add(position);
                return;
            }
        }

        // column index, counted from just after the last full-span item before this position
        int newPosition = position - findOutOffset((AliRecyclerAdapter) adapter, position);

        // Example with spanCount 2: positions 0 (full span), 1, 2 give newPosition 0 and 1 for
        // items 1 and 2, so they land in columns 0 and 1.
        int column = newPosition % spanCount;

        if (includeEdge) {
            // With spacing 12 and spanCount 3, columns get left/right of 12/4, 8/8, 4/12, so every
            // gap is 12 including both outer edges.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Only column 0 gets a right offset and only the other columns a left one, each
            // spacing/spanCount; integer division truncates, for example 10/3 gives 3.
            outRect.left = column == 0 ? 0 : spacing / spanCount;
            outRect.right = column == 0 ? spacing / spanCount : 0;
        }
    }

    /**
     * Must be called when the data list is replaced, otherwise cached full-span positions from the
     * old list would shift columns in the new one.
     */
    public void clearAfterResetDataList() {
        noneOfferTypePosition.clear();
    }

    /**
     * Counts the items up to and including the last full-span item before position, filling the
     * cache as it goes; each call is linear in position.
     */
    private int findOutOffset(AliRecyclerAdapter adapter, int position) {
        int offset = 0 ;
        for (int i = 0; i < position; i++) {
            if (noneOfferTypePosition.contains(i)) {
                offset = i + 1;
            } else {
                if (adapter.getSpanSize(adapter.getItemViewType(i)) == spanCount) {
                    noneOfferTypePosition.add(i);
                    offset = i + 1;
                }
            }
        }
        return offset;
    }
}
