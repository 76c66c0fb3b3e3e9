/*
 * Grid adapter for quick filter tags: it inflates one cell layout per tag and delegates binding to
 * the holder. It also lets callers read a tag back by position and build a string of the ids of
 * tags marked selected, both from the backing list mList.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.holder.SearchQuickFilterViewHolder;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class V6SearchQuickFilterGridAdapter extends BaseGridLayoutAdapter<SearchFilterTagModel, SearchQuickFilterViewHolder> {
    static {
        ReportUtil.addClassCallTime(670722844);
    }

    public V6SearchQuickFilterGridAdapter(List<SearchFilterTagModel> list) {
        super(list);
    }

    @Override
    public SearchQuickFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root's XML layout attributes are not applied at inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_quick_filter_attribute_view, null);

        return new SearchQuickFilterViewHolder(view);
    }

    @Override
    protected void bindDataToItemView(SearchQuickFilterViewHolder holder, SearchFilterTagModel data) {
        holder.updateDate(data);
    }

    public SearchFilterTagModel getItemModel(int position){
        // Returns null for a position at or beyond the end of the list instead of throwing.
        if (position >= mList.size()){
            return null;
        }

        return mList.get(position);
    }

    /**
     * Appends each selected id followed by ";", so selected ids 12 and 34 give "12;34;", while no
     * selection or an empty list gives "".
     */
    public String getSelectedIds(){
        String result = "";

        if (CollectionUtil.isEmpty(mList)){
            return result;
        }

        for (SearchFilterTagModel model: mList){
            if (model.isSelected()){
                result = result + model.getId() + ";";
            }
        }

        return result;
    }
}
