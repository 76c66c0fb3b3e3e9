/*
 * Grid adapter for quick-sort filter items that inflates one holder per item. updateSelectedItem
 * clears every item's selected flag, marks only the matching one, and redraws all rows, so each
 * holder shows the new state when it is bound again.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class SearchFilterItemAdapter extends BaseGridLayoutAdapter<FilterComponentData.QuickSortItem,SearchFilterViewHolder> {
    private Context context;

    static {
        ReportUtil.addClassCallTime(-1719375820);
    }

    public SearchFilterItemAdapter(Context context, List<FilterComponentData.QuickSortItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder holder, FilterComponentData.QuickSortItem quickSortItem) {
        // A null holder or item is skipped, and the row stays as it was last bound.
        if (holder == null || quickSortItem == null) return;
        holder.setData(quickSortItem);
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ak_search_filter_item_layout, parent, false));
    }
    protected SearchFilterViewHolder createViewHolder(View view){
        return new SearchFilterViewHolder(view);
    }

    public void updateSelectedItem(FilterComponentData.QuickSortItem item) {
        // indexOf matches by equals; an item that is not in the list changes nothing and triggers
        // no redraw.
        int index = mList.indexOf(item);
        if (index > -1) {
            for (FilterComponentData.QuickSortItem feedFilterModel : mList) {
                feedFilterModel.selected = false;
            }
            mList.get(index).selected = true;
            notifyDataSetChanged();
        }
    }

    public FilterComponentData.QuickSortItem getItemModel(int index) {
        // Only the upper bound is checked: an index past the end gives null, and callers must pass
        // a non-negative index.
        if (index >= mList.size()) return null;
        return mList.get(index);
    }
}
