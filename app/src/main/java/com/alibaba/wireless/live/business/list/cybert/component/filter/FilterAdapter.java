/*
 * Shows the filter items for the current tab and keeps one item selected. setData parses a tab's
 * JSON array into FilterBean objects once, selects the first item if none is selected, and caches
 * the list by tab index. Switching back to a tab reuses the cached objects, so their selection
 * survives. A click makes the tapped item the only selected one, redraws, and then reports the
 * item and its position to the listener.
 */
package com.alibaba.wireless.live.business.list.cybert.component.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterVH> {

    private List<FilterBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    //缓存所有数据
    private Map<Integer, List<FilterBean>> cacheMap = new HashMap<>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * A cached tab ignores dat entirely. Otherwise dat.toString() must be JSON array text, and the
     * parsed list becomes both data and the cache entry, so later selection changes write into the
     * cache.
     */
    public void setData(int tabIndex, Object dat) {
        if(cacheMap.get(tabIndex) != null) {
            data = cacheMap.get(tabIndex);
        } else {
            data = JSONArray.parseArray(dat.toString(), FilterBean.class);
            initSelectState();
            cacheMap.put(tabIndex, data);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FilterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_list_tab_filter_item, parent, false);
        return new FilterVH(view);
    }

    @Override
    public void onBindViewHolder(FilterVH holder, int position) {
        FilterBean filterBean = data.get(position);
        holder.titleTv.setText(filterBean.title);
        holder.itemView.setSelected(filterBean.selected);
        holder.titleTv.setSelected(filterBean.selected);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(FilterBean filterBean, int index);
    }

    public class FilterVH extends RecyclerView.ViewHolder {

        public TextView titleTv;

        public FilterVH(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.item_text);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Can be RecyclerView.NO_POSITION (-1) while layout is pending; such a
                    // click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Selection is updated before the listener runs, so the bean it receives
                    // already has selected set to true.
                    updateSlectState(position);

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data.get(position), position);
                    }
                }
            });
        }
    }

    // 没有选中项时默认选中第一项
    private void initSelectState() {
        boolean selected = false;
        for (FilterBean filterBean : data) {
            if (filterBean.selected) {
                selected = true;
                break;
            }
        }
        if (!selected && !data.isEmpty()) {
            data.get(0).selected = true;
        }
    }

    /**
     * Leaves exactly one item selected, then redraws all rows; with four items and position 2,
     * only index 2 is true.
     */
    private void updateSlectState(int position) {
        for (int i = 0; i < data.size(); i++) {
            FilterBean filterBean = data.get(i);
            if (i == position) {
                filterBean.selected = true;
            } else {
                filterBean.selected = false;
            }
        }
        notifyDataSetChanged();
    }

}
