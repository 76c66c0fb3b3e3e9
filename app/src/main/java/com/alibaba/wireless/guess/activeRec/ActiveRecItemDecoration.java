/*
 * Gives each child of the list a right-side gap of 9 dp, except full-span children in a staggered
 * grid, which get the superclass offsets.
 */
package com.alibaba.wireless.guess.activeRec;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DisplayUtil;

public class ActiveRecItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only staggered-grid layout params carry a full-span flag; any other layout falls through
        // to the gap below.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            //处理瀑布流头部
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                super.getItemOffsets(outRect, view, parent, state);
                return;
            }
        }
        // Only the right edge is offset, so neighbours in a horizontal row are spaced apart while
        // the first item stays flush with the left edge.
        outRect.set(0, 0, DisplayUtil.dipToPixel(9F), 0);
    }
}
