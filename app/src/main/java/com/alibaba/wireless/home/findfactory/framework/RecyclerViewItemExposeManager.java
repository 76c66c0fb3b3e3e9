package com.alibaba.wireless.home.findfactory.framework;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Tells the listener, for each item in the visible range of a RecyclerView, whether more than half
 * of it shows along the scroll axis. Once a listener is set it runs on every scroll and scroll
 * state change; handleCurrentVisibleItems runs it on demand.
 */
public class RecyclerViewItemExposeManager {

    private final RecyclerView recyclerView;
    private OnItemExposeListener itemExposeListener;

    public RecyclerViewItemExposeManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRecyclerItemExposeListener(OnItemExposeListener listener) {
        this.itemExposeListener = listener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                handleCurrentVisibleItems();
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                handleCurrentVisibleItems();
            }
        });
    }

    /**
     * Reports every item between the first and the last visible position. Nothing is reported
     * while the list itself is hidden or off screen, or before a listener is set.
     */
    public void handleCurrentVisibleItems() {
        if (itemExposeListener == null || recyclerView == null
                || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown()
                || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first;
        int last;
        int orientation;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            first = linear.findFirstVisibleItemPosition();
            last = linear.findLastVisibleItemPosition();
            orientation = linear.getOrientation();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            int[] firsts = staggered.findFirstVisibleItemPositions(null);
            int[] lasts = staggered.findLastVisibleItemPositions(null);
            first = firsts[0];
            for (int f : firsts) {
                first = Math.min(first, f);
            }
            last = lasts[0];
            for (int l : lasts) {
                last = Math.max(last, l);
            }
            orientation = staggered.getOrientation();
        } else {
            return;
        }
        if (first < 0 || last < 0) {
            return;
        }
        for (int i = first; i <= last; i++) {
            reportItem(manager.findViewByPosition(i), i, orientation);
        }
    }

    private void reportItem(View itemView, int position, int orientation) {
        if (itemView == null || itemView.getVisibility() != View.VISIBLE || !itemView.isShown()) {
            return;
        }
        Rect rect = new Rect();
        if (!itemView.getGlobalVisibleRect(rect)) {
            return;
        }
        boolean exposed;
        if (orientation == RecyclerView.VERTICAL) {
            exposed = rect.height() > itemView.getMeasuredHeight() / 2;
        } else {
            exposed = rect.width() > itemView.getMeasuredWidth() / 2;
        }
        itemExposeListener.onItemViewVisible(recyclerView, exposed, position);
    }
}
