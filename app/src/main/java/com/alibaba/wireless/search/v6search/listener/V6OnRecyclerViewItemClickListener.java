/*
 * Single callback receiving the clicked View together with a V6SearchItemModel.
 */
package com.alibaba.wireless.search.v6search.listener;

import android.view.View;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;

public interface V6OnRecyclerViewItemClickListener {
	void onItemClick(View view,
					 V6SearchItemModel v6SearchItemModel);
}
