/*
 * Callback receiving a RecyclerView, a join-cart flag and an item position.
 */
package com.alibaba.wireless.newsearch.result.utils;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemExposeListener {

    void onItemViewVisible(RecyclerView view, boolean isJoinCart, int position);

}
