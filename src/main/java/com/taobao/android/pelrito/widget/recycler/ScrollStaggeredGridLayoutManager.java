/*
 * Reports to the WaterfallLayout passed at construction when vertical scrolling reaches the top or
 * bottom edge. After each scroll, the layout's edge flags are set from how far the superclass
 * actually moved. Any Throwable raised while scrolling is printed and swallowed.
 */
package com.taobao.android.pelrito.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * ScrollStaggeredGridLayoutManager
 * 为瀑布流布局添加触顶和触底事件回调
 */
public class ScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * May be null; scrolling then still works, but no edges are reported.
     */
    private WaterfallLayout waterfallLayout;

    public ScrollStaggeredGridLayoutManager(int spanCount, int orientation, WaterfallLayout waterfallLayout) {
        super(spanCount, orientation);
        this.waterfallLayout = waterfallLayout;
    }

    public ScrollStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, WaterfallLayout waterfallLayout) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.waterfallLayout = waterfallLayout;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int result = super.scrollVerticallyBy(dy, recycler, state);
            if (waterfallLayout != null) {
                // A zero result for a nonzero dy means the list cannot move further that way; e.g.
                // dy 40 with nothing consumed sets the bottom flag.
                if (result == 0) {
                    if (dy>0){
                        //滑到底部
                        waterfallLayout.setReachBottomEdge(true);
                    }else if (dy<0){
                        //滑到顶部
                        waterfallLayout.setReachTopEdge(true);
                    }
                } else if (dy!= 0) {
                    // Any real movement clears both flags; a call with dy 0 leaves them unchanged.
                    waterfallLayout.setReachBottomEdge(false);
                    waterfallLayout.setReachTopEdge(false);
                }
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after a failure: the scroll reports 0 pixels consumed and neither flag
        // changes.
        return 0;
    }
}
