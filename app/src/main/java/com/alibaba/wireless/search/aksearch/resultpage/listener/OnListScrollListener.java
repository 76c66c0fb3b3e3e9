/*
 * Callback for list scrolling, with the same two methods and parameters as RecyclerView's scroll
 * listener: state changes and per-scroll deltas.
 */
package com.alibaba.wireless.search.aksearch.resultpage.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnListScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
