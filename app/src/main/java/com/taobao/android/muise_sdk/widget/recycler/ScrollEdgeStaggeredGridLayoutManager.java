/*
 * Staggered grid layout manager that reports vertical edges to a MUSRecyclerView. A non-zero
 * scroll that moves nothing sets the bottom edge when dy is positive and the top edge when it is
 * negative, and any scroll that moves the list clears both. Example: dy 40 at the end of the list
 * returns 0, so the bottom edge is set.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.belrevia.Dog;

public class ScrollEdgeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private MUSRecyclerView mMusRecyclerView;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public ScrollEdgeStaggeredGridLayoutManager(int spanCount, int orientation, MUSRecyclerView musRecyclerView) {
        super(spanCount, orientation);
        mMusRecyclerView = musRecyclerView;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
      // Any Throwable is printed and reported as 0 pixels scrolled, and the edge flags are left as
      // they were.
      try {
        int newDy = super.scrollVerticallyBy(dy, recycler, state);

        if (mMusRecyclerView != null) {
          if (newDy == 0) {
            if (dy > 0) {
              mMusRecyclerView.setReachBottomEdge(true);
            } else if (dy < 0) {
              mMusRecyclerView.setReachTopEdge(true);
            }
          } else if (dy != 0) {
            mMusRecyclerView.setReachBottomEdge(false);
            mMusRecyclerView.setReachTopEdge(false);
          }
        }
        return newDy;
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return 0;
    }
}
