/*
 * Gives every item in a RecyclerView the same fixed gaps on all four sides, using the pixel values
 * passed to the constructor.
 */
package com.alibaba.wireless.valdenor.component.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MemberFilterSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomspace;
    private int topspace;
    private int leftspace;
    private int rightspace;

    public MemberFilterSpaceItemDecoration(int top, int bottom, int left, int right) {
        this.topspace = top;
        this.bottomspace = bottom;
        this.leftspace = left;
        this.rightspace = right;
    }

    /**
     * Each item gets the same offsets whatever its position, so the first and last items also get
     * gaps at the list edges, and adjacent items are separated by bottom plus top (or right plus
     * left).
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftspace;
        outRect.right = rightspace;
        outRect.bottom = bottomspace;
        outRect.top = topspace;
    }
}
