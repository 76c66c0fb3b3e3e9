/*
 * Spaces items in a grid with a fixed column count so that every gap between columns has the same
 * width, and every row after the first is pushed down by the full gap. Each item's share of a gap
 * is split between its left and right offsets according to its column.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView item间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mSpanCount;

    public SpacesItemDecoration(int mSpace, int mSpanCount) {
        this.mSpace = mSpace;
        this.mSpanCount = mSpanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Columns come from the adapter position, so each item must fill one span in position
        // order. With mSpace 12 and mSpanCount 3, columns 0, 1 and 2 get left/right offsets of
        // 0/8, 4/4 and 8/0, which gives two gaps of 12.
        int spanIndex = pos % mSpanCount;
        outRect.left = mSpace * spanIndex / mSpanCount;

        if (spanIndex == mSpanCount - 1) {
            outRect.right = 0;//最后一列的right=0
        } else {
            outRect.right = mSpace - (mSpace * (spanIndex + 1)) / mSpanCount;
        }

        if (pos >= mSpanCount) {
            outRect.top = mSpace;
        }
    }

}
