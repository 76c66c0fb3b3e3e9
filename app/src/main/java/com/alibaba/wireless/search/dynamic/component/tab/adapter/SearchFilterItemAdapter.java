/*
 * Shows a grid of quick-filter items and turns their selection into a search request.
 * SearchFilterViewHolder fills each item's view. After a caller changes the items' selected flags,
 * it calls afterSelected, which redraws the grid and hands the selected ids to FilterManager.
 */
package com.alibaba.wireless.search.dynamic.component.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.HashMap;
import java.util.List;

public class SearchFilterItemAdapter extends BaseGridLayoutAdapter<SearchFilterPOJO, SearchFilterViewHolder> {

    private Context context;

    static {
        ReportUtil.addClassCallTime(-1749881527);
    }

    public SearchFilterItemAdapter(Context context, List<SearchFilterPOJO> mList) {
        super(mList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder holder, SearchFilterPOJO data) {
        if (holder != null && data != null) {
            holder.setData(data);
        }
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v8_search_filter_item_layout, parent, false));
    }

    /**
     * Subclasses can override this to return another holder for the same inflated view.
     */
    protected SearchFilterViewHolder createViewHolder(View itemView) {
        return new SearchFilterViewHolder(itemView);
    }

    /**
     * Call this after the selected flags change. It redraws every item, then sends the selected
     * ids as quickFiltId, which FilterManager writes into the activity intent before rebuilding
     * the request.
     */
    public void afterSelected() {
        notifyDataSetChanged();
        FilterManager.getInstance().updateSearchParam(context, new HashMap<String, String>() {
            {
                put("quickFiltId", getSelectedIds());
            }
        });
    }

    /**
     * Joins the ids of selected items in list order, each followed by a semicolon. For example,
     * ids 12 and 34 selected give "12;34;", and no selection gives "".
     */
    private String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(mList)) {
            for (SearchFilterPOJO pojo : mList) {
                if (Boolean.TRUE.equals(pojo.selected)) {
                    sb.append(pojo.id);
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    public SearchFilterPOJO getItemModel(int position) {
        // A position at or past the end returns null instead of throwing; for example, position 3
        // of a three-item list.
        if (position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }
}
