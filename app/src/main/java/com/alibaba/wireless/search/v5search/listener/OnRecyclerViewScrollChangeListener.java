/*
 * Callback contract with separate methods for downward and upward RecyclerView scrolling, each
 * receiving the list and a float offset.
 */
package com.alibaba.wireless.search.v5search.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerViewScrollChangeListener {
    public void onRecyclerViewscrollDown(RecyclerView recyclerView, float toBottomOffsetY);

    public void onRecyclerViewScrollUp(RecyclerView recyclerView, float toBottomOffsetY);
}
