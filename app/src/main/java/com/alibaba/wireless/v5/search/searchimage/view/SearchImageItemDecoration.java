/*
 * Adds even spacing around grid cells; RecyclerView calls it for each child during layout. It acts
 * only under GridLayoutManager and sets offsets for the first two columns by position parity. When
 * the adapter is an AliRecyclerAdapter, its header checks change those offsets. Positions whose
 * remainder is 2 or more, and non-grid layouts, get no offsets.
 */
package com.alibaba.wireless.v5.search.searchimage.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class SearchImageItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SearchImageItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        AliRecyclerAdapter adapter = null;
        if (parent.getAdapter() instanceof AliRecyclerAdapter) {
            adapter = (AliRecyclerAdapter) parent.getAdapter();
        }

        int position = parent.getChildAdapterPosition(view);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int gridSpaceCount = manager.getSpanCount();
            // With space 10 and no header, position 0 gets 10 on every side, position 1 gets left
            // 0 and right, top and bottom 10, and position 2 gets top 0, so every gap comes out as
            // 10. NO_POSITION (-1) gives -1 and matches no case.
            int gridSpaceXY = position % gridSpaceCount;
            switch (gridSpaceXY) {
                case 0:
                    if (null != adapter && adapter.isHeader(position)) {
                        outRect.bottom = 0;
                        outRect.top = 0;
                        outRect.left = 0;
                        outRect.right = 0;
                    } else if (null != adapter && adapter.hasHeader()) {
                        outRect.bottom = space;
                        outRect.top = 0;
                        outRect.left = 0;
                        outRect.right = space;
                    } else {
                        outRect.bottom = space;
                        outRect.top = ((position == 0 ? space : 0));
                        outRect.left = space;
                        outRect.right = space;
                    }
                    break;
                case 1:
                    // With a header, even positions get no left edge and odd positions get both
                    // edges. This fits a single full-width header that pushes each row's first
                    // item to an odd position.
                    if (null != adapter && adapter.hasHeader()) {
                        outRect.bottom = space;
                        outRect.top = 0;
                        outRect.left = space;
                        outRect.right = space;
                    } else {
                        outRect.bottom = space;
                        outRect.top = (position == 1 ? space : 0);
                        outRect.left = 0;
                        outRect.right = space;
                    }
                    break;
            }
        }
    }


}
