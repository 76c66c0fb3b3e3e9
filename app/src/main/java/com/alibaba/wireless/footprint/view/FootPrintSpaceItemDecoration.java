/*
 * Gives every RecyclerView item the same spacing on its left, right and bottom and none on top.
 */
package com.alibaba.wireless.footprint.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FootPrintSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public FootPrintSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // With top at zero, the gap between two stacked items is a single space, not two, and the
        // first item sits flush with the list top.
        outRect.top = 0;
    }
}
