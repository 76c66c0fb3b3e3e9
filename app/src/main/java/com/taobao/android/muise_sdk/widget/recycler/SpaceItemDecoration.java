/*
 * Item decoration that puts rowGap below every item. For single-span items in a staggered grid, it
 * also splits each column's equal share of the RecyclerView width into left and right insets, so
 * the outer columns sit leftGap and rightGap from the edges.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.belrevia.Dog;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int columnGap;
    public int leftGap;
    public int rightGap;
    public int columnCount;
    public int rowGap;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int columnCount, int rowGap) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = columnCount;
        this.rowGap = rowGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = this.rowGap;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        parent.getChildAdapterPosition(view);

        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }

        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

        // Full-span items, such as the adapter's sticky or colspan rows and its footer, get only
        // the bottom gap.
        if (params.isFullSpan()) {
            return;
        }

        // Guards the divisions by columnCount below.
        if (this.columnCount <= 0) {
            return;
        }

        final int totalWidth = parent.getWidth();
        final int cell = totalWidth / this.columnCount;
        // width is the content width left per column after all gaps. Example: totalWidth 1000,
        // columnCount 2, columnGap 20 and leftGap and rightGap 10 give cell 500 and width 480.
        // Column 0 then gets left 10 and right 10 (500 - 10 - 480), and column 1 gets left 10 (500
        // - 10 - 480) and right 10.
        final int width = (totalWidth - (columnCount - 1) * this.columnGap - this.leftGap - this.rightGap) / this.columnCount;

        final int index = params.getSpanIndex();

        if (index == 0) {
            outRect.left = this.leftGap;
            outRect.right = cell - outRect.left - width;
        } else if (index == (this.columnCount - 1)) {
            outRect.left = cell - this.rightGap - width;
            outRect.right = this.rightGap;
        } else {
            // Middle columns start their content at leftGap + index * (width + columnGap) and
            // take the rest of the cell on the right.
            outRect.left = this.leftGap + index * (width + this.columnGap - cell);
            outRect.right = cell - width - outRect.left;
        }
    }
}
