/*
 * Value object that bundles a status code, a scroll height and the AliRecyclerView it concerns;
 * all three are set in the constructor and only read afterwards.
 */
package com.alibaba.wireless.v5.search.searchimage.listener;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class ScrollEventListener {
    /**
     * SCROLL_UP and SCROLL_DOWN are the named status values, but the constructor accepts any int.
     */
    public static final int SCROLL_UP = 0x01;
    public static final int SCROLL_DOWN = 0x02;

    private int scroolHeight = 0;

    private int status = -1;

    private AliRecyclerView recyclerView;

    public ScrollEventListener(int status, int scroolHeight, AliRecyclerView recyclerView) {
        this.status = status;
        this.scroolHeight = scroolHeight;
        this.recyclerView = recyclerView;
    }

    public AliRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getStatus() {

        return status;
    }

    public int getScroolHeight() {
        return scroolHeight;
    }

}
