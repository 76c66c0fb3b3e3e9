/*
 * Holds a scroll direction code, a height and the recycler view it concerns. All three are fixed
 * by the constructor and only read back through getters, so instances act as plain event values
 * rather than listeners.
 */
package com.alibaba.wireless.search.v5search.searchimage.listener;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class ScrollEventListener {
    // 向上滑动
    public static final int SCROLL_UP = 1;
    // 向下滑动
    public static final int SCROLL_DOWN = 2;
    private AliRecyclerView recyclerView;

    public AliRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private int scroolHeight = 0;
    /**
     * The -1 default matches neither SCROLL_UP nor SCROLL_DOWN, but the only constructor always
     * overwrites it.
     */
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public ScrollEventListener(int status, int height, AliRecyclerView recyclerView) {
        this.status = status;
        this.scroolHeight = height;
        this.recyclerView = recyclerView;
    }

    public int getScroolHeight() {
        return scroolHeight;
    }
}
