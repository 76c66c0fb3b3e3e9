/*
 * Callback interface fired when an order entry's selected state changes; it receives the entry and
 * its new checked value.
 */
package com.alibaba.wireless.v5.deliver.listener;

import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntryItemModel;

public interface OnSelectStateChangedListener {
	/**
	 * 选择状态改变的事件监听
	 */
	public void onSelectStateChangedListener(OrderEntryItemModel model, boolean isChecked);
}
