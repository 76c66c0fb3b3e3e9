/*
 * Single callback that hands a V6SearchItemModel to the implementer.
 */
package com.alibaba.wireless.search.v6search.listener;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;

public interface V6OnTongkuanBtnClickListener {
	void onTongkuanBtnClick(V6SearchItemModel itemModel);
}
