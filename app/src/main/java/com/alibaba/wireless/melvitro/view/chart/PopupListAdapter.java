/*
 * Backs the RecyclerView of a popup selection list: each bound row shows an item's skuName, with
 * the selected row in orange bold and the rest in plain white. The selection lives in
 * selectedPosition and, until a row is chosen, is taken from the first bound item whose "selected"
 * field is the string "true". Each method first asks InstrumentAPI whether the ISurgeon hook
 * handles its key and, if so, hands the call to surgeon$dispatch and skips the local body.
 */
package com.alibaba.wireless.melvitro.view.chart;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AuthorizeClickHandler;

import java.util.List;

import melvitro.chart.popup.PopupItemClick;

/**
 * popup选择框
 */
public final class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.ItemViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    public final List<JSONObject> items;
    public IPopupItemClickListener listener; // 相应点击事件
    /**
     * A value of -1 means nothing is chosen yet; only then can a bound row's "selected" flag claim
     * the selection.
     */
    public int selectedPosition = -1; // 当前选中索引

    public PopupListAdapter(List<JSONObject> items) {
        this.items = items;
    }

    /**
     * The handler is stored as the IPopupItemClickListener, so AuthorizeClickHandler must
     * implement that interface.
     */
    public final void setOnItemClickListener(AuthorizeClickHandler itemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, itemClickListener});
            return;
        }
        this.listener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (Integer) surgeon.surgeon$dispatch("5", new Object[]{this}) : items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // A null list or a position past its end leaves the holder as it was.
        if (items != null && items.size() > position) {
            Object itemText = items.get(position).get("skuName");
            // A name that is not a String leaves the row's existing text in place.
            if (itemText instanceof String) {
                holder.itemText.setText((String) itemText);
            }
            Object selected = items.get(position).get("selected");
            if (selectedPosition == position) {
                holder.itemText.setTextColor(Color.parseColor("#FF4000"));
                holder.itemText.setTypeface(holder.itemText.getTypeface(), Typeface.BOLD);
            } else {
                // The first row bound while nothing is selected and whose "selected" is exactly
                // "true" becomes the selection. For example, with rows 0 to 2 and row 1 flagged,
                // selectedPosition becomes 1 when row 1 binds, and a later flagged row then takes
                // the white branch.
                if (selectedPosition == -1 && selected instanceof String && TextUtils.equals((String) selected, "true")) {
                    selectedPosition = position;

                    holder.itemText.setTextColor(Color.parseColor("#FF4000"));
                    holder.itemText.setTypeface(holder.itemText.getTypeface(), Typeface.BOLD);
                } else {
                    holder.itemText.setTextColor(Color.parseColor("#FFFFFF"));
                    // Clearing the typeface undoes bold left over on a recycled holder.
                    holder.itemText.setTypeface(null);
                }
            }
            // A fresh PopupItemClick carrying this adapter and the row's position is attached on
            // every bind, so it matches the row the holder now shows.
            holder.itemText.setOnClickListener(new PopupItemClick(this, position));
        }
    }

    @NonNull
    @Override
    public final ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the parent
        // still supplies its layout params.
        return InstrumentAPI.support(surgeon, "2") ? (ItemViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, Integer.valueOf(viewType)}) : new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_list_item_popup, parent, false));
    }

    public interface IPopupItemClickListener {
        void onItemClick(int position);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView itemText; // 选项文本

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item_text);
        }
    }
}
