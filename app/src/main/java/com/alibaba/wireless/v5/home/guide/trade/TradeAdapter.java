/*
 * Recycler adapter for the trade picker grid, mixing group headers (view type 1) that ignore taps
 * with selectable trade items (view type 0). Tapping an item toggles it in a selection list that
 * holds at most one entry. Choosing a second item while one is selected shows a toast and changes
 * nothing, so the user must deselect first. Selection is matched by id and is not cleared by
 * setList, and getSelectList hands out the live list that the popup reads on submit.
 */
package com.alibaba.wireless.v5.home.guide.trade;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.TradeViewHolder> {

    /**
     * Display rows, headers included. It is null until setList is called, and getItemCount treats
     * that as empty.
     */
    private List<TradeListData.TradeItem> list;
    private List<TradeListData.TradeItem> selectList = new ArrayList<>();

    public void setList(List<TradeListData.TradeItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<TradeListData.TradeItem> getSelectList() {
        return selectList;
    }

    public boolean isGroupItem(int pos) {
        TradeListData.TradeItem item = list.get(pos);
        return item.isGroup;
    }

    /**
     * Linear scan by id, so membership follows the item id rather than object identity.
     */
    private boolean isSelected(int tradeId) {
        for (TradeListData.TradeItem item : selectList) {
            if (tradeId == item.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupItem(position) ? 1 : 0;
    }

    @Override
    public TradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only item rows get a click listener below. Headers are laid out but never react to taps.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_guide_trade_group_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_guide_trade_item, parent, false);
        }
        final TradeViewHolder vh = new TradeViewHolder(v);
        if (viewType == 0) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, because the row may have
                    // moved since it was bound.
                    TradeListData.TradeItem item = list.get(vh.getAdapterPosition());
                    if (isSelected(item.id)) {
                        // Removal matches by id, so an item from a reloaded list with the same
                        // id is removed too.
                        for (int i = selectList.size() - 1; i >= 0; i--) {
                            if (selectList.get(i).id == item.id) {
                                selectList.remove(i);
                            }
                        }
                    } else {
                        if (selectList.size() >= 1) {
                            ToastUtil.showToast("最多选择一个行业");
                            return;
                        }
                        selectList.add(item);
                    }
                    // Rebinding the row lets onBindViewHolder redraw its selected state.
                    notifyItemChanged(vh.getAdapterPosition());
                }
            });
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(TradeViewHolder holder, int position) {
        TradeListData.TradeItem item = list.get(position);
        holder.name.setText(item.entityName);
        // The TextView's selected state drives its look. Both branches must set it so that a
        // recycled row does not keep a stale state.
        if (isSelected(item.id)) {
            holder.name.setSelected(true);
        } else {
            holder.name.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class TradeViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public TradeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.pop_trade_item);
        }
    }
}
