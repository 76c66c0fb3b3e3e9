/*
 * Callback contract that passes both the clicked view and its search item model to the
 * implementer.
 */
package com.alibaba.wireless.search.v5search.listener;

import android.view.View;

import com.alibaba.wireless.search.v5search.model.SearchItemModel;

public interface OnRecyclerViewItemClickListener {
    public void onItemClick(View view, SearchItemModel itemModel);
}
