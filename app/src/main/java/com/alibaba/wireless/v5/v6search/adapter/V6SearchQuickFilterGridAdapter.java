/*
 * Grid adapter for quick-filter tags: each SearchFilterTagModel is bound to a
 * SearchQuickFilterViewHolder through updateDate, and getSelectedIds reads selection back from the
 * same models in list order.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.holder.SearchQuickFilterViewHolder;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class V6SearchQuickFilterGridAdapter extends
		BaseGridLayoutAdapter<SearchFilterTagModel, SearchQuickFilterViewHolder> {
	public V6SearchQuickFilterGridAdapter(List<SearchFilterTagModel> dataList) {
		super(dataList);
	}

	@Override
	public SearchQuickFilterViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.v6_search_quick_filter_attribute_view, null);
		return new SearchQuickFilterViewHolder(
				v);
	}

	@Override
	protected void bindDataToItemView(SearchQuickFilterViewHolder itemView,
			SearchFilterTagModel data) {
		  itemView.updateDate(data);
	}

	/**
	 * Each selected id is followed by a semicolon, e.g. ids 3 and 7 give "3;7;". An empty list or
	 * no selection gives an empty string.
	 */
	public String getSelectedIds() {
		String selecedId = "";
		if (!CollectionUtil.isEmpty(mList)) {
			for (SearchFilterTagModel filterModel : mList) {
				if (filterModel.isSelected()) {
					selecedId += filterModel.getId() + ";";
				}
			}
		} 
		return selecedId;
	}

}
