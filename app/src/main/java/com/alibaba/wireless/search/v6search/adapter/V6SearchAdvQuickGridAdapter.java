/*
 * Grid adapter for quick shop items: each cell inflates the quick-item layout, and binding hands
 * the whole shop item to the holder's updateDate.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.holder.SearchAdvQuickViewHolder;
import com.alibaba.wireless.search.v6search.model.V6SearchAdvShopItemInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class V6SearchAdvQuickGridAdapter extends BaseGridLayoutAdapter<V6SearchAdvShopItemInfo, SearchAdvQuickViewHolder> {
    static {
        ReportUtil.addClassCallTime(1956997079);
    }

    public V6SearchAdvQuickGridAdapter(List<V6SearchAdvShopItemInfo> list) {
        super(list);
    }

    @Override
    public SearchAdvQuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout attributes, so the grid layout
        // decides each cell's size.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_adv_quick_item_view, null);


        return new SearchAdvQuickViewHolder(view);
    }

    @Override
    protected void bindDataToItemView(SearchAdvQuickViewHolder holder, V6SearchAdvShopItemInfo data) {
        holder.updateDate(data);
    }
}
