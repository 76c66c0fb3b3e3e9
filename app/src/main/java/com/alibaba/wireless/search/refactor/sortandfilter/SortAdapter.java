/*
 * Grid adapter for sort items. update replaces the base class's backing list and redraws. Each
 * view holder is inflated from the sort item layout and given the shared click listener, and
 * binding hands each PropertyValue to SortViewHolder.update.
 */
package com.alibaba.wireless.search.refactor.sortandfilter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.List;

public class SortAdapter extends BaseGridLayoutAdapter<PropertyValue, SortViewHolder> {

    public SortAdapter(List<PropertyValue> list, OnItemClickListener<PropertyValue> onItemClickListener) {
        super(list);
        this.mOnItemClickListener = onItemClickListener;
    }

    public void update(List<PropertyValue> entities) {
        // The list is cleared before addAll, so a null argument throws after the old items are
        // gone and leaves the backing list empty with no refresh.
        mList.clear();
        mList.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_rubick_sort_item_layout, parent, false), mOnItemClickListener);
    }

    @Override
    protected void bindDataToItemView(SortViewHolder holder, PropertyValue item) {
        holder.update(item);
    }
}
