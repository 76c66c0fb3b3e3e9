/*
 * Grid adapter that inflates one quick-item layout per cell and passes each
 * V6SearchAdvShopItemInfo to its SearchAdvQuickViewHolder through updateDate. The inherited
 * BaseGridLayoutAdapter decides when cells are created and when they are bound.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.holder.SearchAdvQuickViewHolder;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvShopItemInfo;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class V6SearchAdvQuickGridAdapter extends
		BaseGridLayoutAdapter<V6SearchAdvShopItemInfo, SearchAdvQuickViewHolder> {

	public V6SearchAdvQuickGridAdapter(
			List<V6SearchAdvShopItemInfo> dataList) {
		super(dataList);
	}

	@Override
	public SearchAdvQuickViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
		// Inflated with a null parent, so layout params on the root of the item layout are not
		// applied against the grid.
		View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.v6_search_adv_quick_item_view, null);
		return new SearchAdvQuickViewHolder(v);
	}

	@Override
	protected void bindDataToItemView(SearchAdvQuickViewHolder itemView,
			V6SearchAdvShopItemInfo data) {
		itemView.updateDate(data);
	}
}
