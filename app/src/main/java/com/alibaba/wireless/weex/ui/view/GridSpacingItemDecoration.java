/*
 * Item decoration that gives grid cells left and right offsets from half the given spacing,
 * skipping adapter position 0 and counting columns from the item after it.
 */
package com.alibaba.wireless.weex.ui.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        // item间隙，左边+右边
        this.spacing = spacing/2;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == 0) {
            return;
        }
        // Shifts past position 0 so the first item after it lands in column 0.
        position--;
        int column = position % spanCount; // item column
        if (includeEdge) {
            // Example: spacing 20 becomes 10; with two columns, column 0 gets left 10 and right 5,
            // and column 1 gets left 5 and right 10, with integer division throughout.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            outRect.left = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        }
    }

}
