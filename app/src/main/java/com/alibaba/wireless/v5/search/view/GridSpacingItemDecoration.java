/*
 * Spaces the cells of a RecyclerView grid and gives items that fill a whole row no side margins.
 * getItemOffsets stores the positions of full-row items in noneOfferTypePosition. For any other
 * item it subtracts one plus the position of the last full-row item before it, which gives the
 * index used for the column. clearAfterResetDataList empties the stored positions; if the data is
 * replaced without it, old positions would still be counted when columns are worked out.
 */
package com.alibaba.wireless.v5.search.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.HashSet;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    /**
     * Positions known to fill a whole row; the set only grows until it is cleared.
     */
    private HashSet<Integer> noneOfferTypePosition = new HashSet<Integer>();

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof AliRecyclerAdapter
                && ((AliRecyclerAdapter) adapter).getSpanSize(adapter.getItemViewType(position)) == spanCount) {
//                占满整行的类型不加左右间距，并记下其位置
            outRect.left = 0;
            outRect.right = 0;
            noneOfferTypePosition.add(position);
            return;
        }
//        减去最后一个占满整行条目及其之前的条目数，得到在网格中的位置
        position = position - findOutOffset((AliRecyclerAdapter) adapter, position);

        // Example with spanCount 2: with a full-row item at 0, position 3 becomes index 2, so
        // column 0.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Edge spacing is shared out by column. With spanCount 3 and spacing 30, columns 0, 1
            // and 2 get left/right of 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            // Without edges, column 0 gets only a right inset and every other column gets only a
            // left inset, each spacing / spanCount.
            outRect.left = column == 0 ? 0 : spacing / spanCount;
            outRect.right = column == 0 ? spacing / spanCount : 0;
        }
    }

    /**
     * resetDataList后，相关内存要清空
     */
    public void clearAfterResetDataList(){
        noneOfferTypePosition.clear();
    }

    /**
     * 需要往前offset几个位置的偏移量
     */
    private int findOutOffset(AliRecyclerAdapter adapter, int position) {
        // Every earlier position is scanned, so the work grows with position. The result is one
        // past the last full-row index found, not the number of full-row items.
        int findOutCount = 0;
        for (int i = 0; i < position; i++) {
            if (this.noneOfferTypePosition.contains(i) || adapter.getSpanSize(adapter.getItemViewType(i)) == spanCount) {
                findOutCount = i + 1;
                this.noneOfferTypePosition.add(i);
            }
        }
        return findOutCount;
    }
}
