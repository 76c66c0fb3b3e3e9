/*
 * Spaces grid cells in a RecyclerView. For each child it takes the adapter position, reduces it
 * modulo the GridLayoutManager's span count to a column, and sets outRect edges from the
 * constructor's space. When the adapter is an AliRecyclerAdapter, its header checks change the
 * edges: header cells get none, and other cells lose their top spacing. Any other layout manager
 * leaves outRect untouched.
 */
package com.alibaba.wireless.search.v5search.searchimage.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

/**
 * @Description GridView的Item项的间隔
 */
public class SearchImageItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SearchImageItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AliRecyclerAdapter adapter = null;
        if (parent.getAdapter() instanceof AliRecyclerAdapter) {
            adapter = (AliRecyclerAdapter) parent.getAdapter();
        }

        // Can be RecyclerView.NO_POSITION (-1) for a view being removed; Java's -1 % spanCount is
        // negative, so no case below matches and no offsets are set.
        int position = parent.getChildAdapterPosition(view);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            // For example, with spanCount 2, position 5 gives column 1. Columns from 2 upward
            // match no case, so with three or more spans those cells keep outRect as passed in.
            int column = position % spanCount;
            switch (column) {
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
                        // Without a header, only position 0 in this column gets top space, giving
                        // the first row a top gap.
                        outRect.top = position == 0 ? space : 0;
                        outRect.left = space;
                        outRect.right = space;
                    }
                    break;
                case 1:
                    if (null != adapter && adapter.hasHeader()) {
                        outRect.bottom = space;
                        outRect.top = 0;
                        outRect.left = space;
                        outRect.right = space;
                    } else {
                        outRect.bottom = space;
                        // Paired with position 0 above: only the second cell of the first row gets
                        // a top gap; left is 0 because column 0's right edge already supplies the
                        // middle gap.
                        outRect.top = position == 1 ? space : 0;
                        outRect.left = 0;
                        outRect.right = space;
                    }
                    break;
            }
        }

    }
}
