/*
 * Click callback that hands back the tapped view together with its search item model.
 */
package com.alibaba.wireless.v5.v6search.listener;

import android.view.View;

import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;

public interface V6OnRecyclerViewItemClickListener {
    void onItemClick(View view, V6SearchItemModel itemModel);
}
