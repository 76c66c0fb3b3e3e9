/*
 * Single-method callback that passes one V6SearchItemModel to onTongkuanViewClick.
 */
package com.alibaba.wireless.search.v6search.listener;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;

public interface V6OnTongkuanViewClickListener {
	void onTongkuanViewClick(V6SearchItemModel itemModel);
}
