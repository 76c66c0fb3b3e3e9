/*
 * Callback that receives the tapped list view together with its search item model.
 */
package com.alibaba.wireless.v5.search.listener;

import android.view.View;

import com.alibaba.wireless.v5.search.model.SearchItemModel;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, SearchItemModel model);
}
