/*
 * RecyclerView adapter for a row of single-choice filter chips, with the selection kept in each
 * FilterBean's selected flag. setData parses a JSON array the first time it sees a given
 * activePosition and caches the parsed list under it. Later calls for that position reuse the same
 * list objects, so a chip selected earlier stays selected. A click makes the tapped chip the only
 * selected one, redraws the row, then reports the bean and position to the listener.
 */
package com.alibaba.wireless.categoryplus.component.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterVH> {
    private static transient ISurgeon $surgeonFlag;
    private Context context;
    /**
     * Holds the same list object as the cacheMap entry for the active position, so selection
     * changes are written into the cache too.
     */
    private List<FilterBean> data = new ArrayList<>();
    /**
     * Entries are never removed, so each activePosition's payload is parsed only once for the
     * adapter's lifetime.
     */
    private Map<Integer, List<FilterBean>> cacheMap = new HashMap<>();
    private OnItemClickListener itemClickListener;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setData(int activePosition, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,activePosition,object});
            return;
        }
        // For a cached position the object argument is ignored, even if it holds different data.
        if (cacheMap.get(activePosition) != null) {
            data = cacheMap.get(activePosition);
        } else {
            // object.toString() must be JSON array text whose elements map onto FilterBean.
            data = JSONArray.parseArray(object.toString(), FilterBean.class);
            // A default selection is settled before the list is cached, so the cached copy already
            // has one.
            initSelectState();
            cacheMap.put(activePosition, data);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,itemClickListener});
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public FilterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (FilterVH) $surgeonFlag
                    .surgeon$dispatch("3",new Object[]{this,parent,viewType});
        }
        // Inflated without attaching to parent; the parent is passed so the item's layout params
        // are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.category_tab_filter_item, parent, false);
        return new FilterVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterVH holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,holder,position});
            return;
        }
        FilterBean filterBean = data.get(position);
        holder.titleTv.setText(filterBean.title);
        // The selected state is set on both the item view and its text, so selector backgrounds
        // and text colours on either one respond.
        holder.itemView.setSelected(filterBean.selected);
        holder.titleTv.setSelected(filterBean.selected);
    }

    @Override
    public int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (int) $surgeonFlag
                    .surgeon$dispatch("5",new Object[]{this});
        }
        return data.size();
    }

    private void initSelectState() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        // If the payload already marks any item as selected (one or several), those marks are
        // kept. Otherwise the first item becomes selected, and an empty list is left unchanged.
        boolean hasSelected = false;
        for (FilterBean filterBean : data) {
            if (filterBean.selected) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected && !data.isEmpty()) {
            data.get(0).selected = true;
        }
    }


    /**
     * Marks the item at position as selected and clears every other item, then refreshes the whole
     * list. A position outside the list clears them all.
     */
    private void updateSlectState(int position) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,position});
            return;
        }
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

    public class FilterVH extends RecyclerView.ViewHolder {
        public TextView titleTv;

        public FilterVH(@NonNull final View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                // The click listener has its own hook field, checked the same way as the
                // adapter's.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                        return;
                    }
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION is returned while the holder is being removed or before a
                    // pending layout runs, so such clicks are dropped.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The selection is updated before the listener runs, so the bean it receives
                    // already has selected set to true.
                    updateSlectState(adapterPosition);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FilterBean bean, int position);
    }
}
