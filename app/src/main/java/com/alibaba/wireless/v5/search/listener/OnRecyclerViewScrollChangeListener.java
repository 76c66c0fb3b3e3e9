/*
 * Callback pair reporting a RecyclerView scroll, with one method per direction, each given the
 * RecyclerView and a float distance.
 */
package com.alibaba.wireless.v5.search.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerViewScrollChangeListener {
    void onRecyclerViewScrollUp(RecyclerView recyclerView, float distance);
    void onRecyclerViewscrollDown(RecyclerView recyclerView, float distance);
}
