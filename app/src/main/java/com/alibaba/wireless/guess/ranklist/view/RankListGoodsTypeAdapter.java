/*
 * Adapter for the list of category rows that keeps one selected position and restyles rows when
 * that position changes. submitGoodsTypes hands a new list to ListAdapter, which diffs it in the
 * background. Once the list is committed, the previously selected item is found again by equals
 * and the selection moves to its new index. setSelectedIndex notifies the old and new rows so that
 * bind redraws them, bold for the selected row and regular for the rest. Each view holder keeps a
 * reference to this adapter and reads the selection from it when bound.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.ranklist.constants.RankListType;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;

import java.util.HashSet;
import java.util.List;

import listener.GoodsItemClickListener;
import logging.AppLog;

public final class RankListGoodsTypeAdapter extends ListAdapter<GoodsTypeItem, RankListGoodsTypeAdapter.GoodsItemViewHolder> {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public interface GoodsItemClickCallback {
        /**
         * index 是从 0 开始
         *
         * @param index 点击的索引
         */
        void onClickGoodsItem(int index);
    }

    /**
     * Rows are matched by rankName only, and their contents are always reported as unchanged. As a
     * result, a diff sends no change for a row whose name stays, and two items sharing a name but
     * with different ids count as the same row.
     */
    public static final class GoodsTypeDiffCallback extends DiffUtil.ItemCallback<GoodsTypeItem> {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        @Override
        public boolean areItemsTheSame(@NonNull GoodsTypeItem oldItem, @NonNull GoodsTypeItem newItem) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, oldItem, newItem})).booleanValue();
            }

            return TextUtils.equals(oldItem.rankName, newItem.rankName);
        }

        @Override
        public boolean areContentsTheSame(@NonNull GoodsTypeItem oldItem, @NonNull GoodsTypeItem newItem) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, oldItem, newItem})).booleanValue();
            }

            return true;
        }
    }

    /**
     * -1 means nothing is selected. setSelectedIndex never sets it back to -1 because it rejects
     * out-of-range values.
     */
    public int selectedIndex = -1;
    /**
     * The item at the last accepted selected index, kept so the selection can be found again after
     * a new list arrives.
     */
    public GoodsTypeItem submittedSelectedItem;

    public RankListType selectedType = RankListType.NONE;
    /**
     * The reference is final; the set is emptied at the start of each submitGoodsTypes call.
     */
    public final HashSet<GoodsTypeItem> itemSet = new HashSet<>();

    /**
     * Stays null until setGoodsItemClickCallback is called.
     */
    public GoodsItemClickCallback clickCallback;

    public RankListGoodsTypeAdapter() {
        super(new GoodsTypeDiffCallback());
    }

    @NonNull
    @Override
    public GoodsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GoodsItemViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rank_list_goods_item, parent, false);

        GoodsItemViewHolder itemHolder = new GoodsItemViewHolder(view, this);
        // Listeners are attached once per holder here, not in bind, so a recycled holder keeps the
        // same listener instances.
        view.setOnClickListener(new GoodsItemClickListener(this, itemHolder));
        itemHolder.itemView.addOnAttachStateChangeListener(new GoodsItemExposeListener(this, itemHolder));

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsItemViewHolder holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        holder.bind(position);
    }

    public void submitGoodsTypes(@Nullable List<GoodsTypeItem> goodsTypes) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, goodsTypes});
            return;
        }
        // itemSet is cleared before the new list is handed over, not in the commit callback.
        itemSet.clear();
        // submitList diffs asynchronously, so the selection is restored once the new list is
        // committed, when setSelectedIndex bounds-checks against the new list's size.
        super.submitList(goodsTypes, () -> updateSelectedItem(goodsTypes));
    }

    /**
     * Looks for submittedSelectedItem in the committed list. Example: the item selected at index 2
     * now sits at 0, so setSelectedIndex(0) notifies rows 2 and 0. A null list or no earlier
     * selection does nothing. If the item is not found, a log entry is written and selectedIndex
     * is left unchanged.
     */
    private void updateSelectedItem(List<GoodsTypeItem> goodsTypes) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, goodsTypes});
            return;
        }
        if (goodsTypes == null) {
            return;
        }
        if (submittedSelectedItem == null) {
            return;
        }
        // List.indexOf calls submittedSelectedItem.equals on each element, so whether trackInfo is
        // compared depends on the stored item's own trackInfo.
        int index = goodsTypes.indexOf(submittedSelectedItem);
        if (index == -1) {
            AppLog.errorText("RankListGoodsTypeAdapter", "updateSelectedItem: cant find selectedItem " + submittedSelectedItem);
            return;
        }
        this.setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // Rejects negative indices and indices past the committed list. getItemCount reflects the
        // committed list, which is why selection restore runs in the commit callback.
        if (index < 0 || index >= getItemCount()) {
            return;
        }
        // Selecting the current index again sends no notification and leaves submittedSelectedItem
        // unchanged.
        if (selectedIndex == index) {
            return;
        }

        final int oldIdx = selectedIndex;
        selectedIndex = index;
        // Both rows have to be notified explicitly, because the diff callback never reports
        // content changes that would redraw the highlight.
        if (oldIdx != -1) {
            notifyItemChanged(oldIdx);
        }
        notifyItemChanged(selectedIndex);

        // Reads the item from the current list at the new index, for use by updateSelectedItem
        // after the next submit.
        submittedSelectedItem = itemAt(index);
    }

    /**
     * Returns null for any index outside the current list, including every index when the list is
     * empty.
     */
    public final GoodsTypeItem itemAt(int index) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (GoodsTypeItem) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)});
        }
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        return getCurrentList().get(index);
    }

    public void setGoodsItemClickCallback(GoodsItemClickCallback clickCallback) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, clickCallback});
            return;
        }
        this.clickCallback = clickCallback;
    }

    public void setSelectedType(RankListType rankListType) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, rankListType});
            return;
        }
        this.selectedType = rankListType;
    }

    public static class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        @NonNull
        public final View view;
        public final RankListGoodsTypeAdapter adapter;
        /**
         * The position from the most recent bind.
         */
        public int position;

        public GoodsItemViewHolder(@NonNull View itemView, RankListGoodsTypeAdapter adapter) {
            super(itemView);
            this.view = itemView;
            this.adapter = adapter;
        }

        /**
         * position must lie within the current list, since the item from itemAt is used without a
         * null check.
         */
        public void bind(int position) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            RankListGoodsTypeAdapter adapter = this.adapter;
            GoodsTypeItem goodsItem = adapter.itemAt(position);
            this.position = position;

            TextView textView = view.findViewById(R.id.goods_type_text);
            // setText is skipped when the shown text already matches the name.
            if (!TextUtils.equals(textView.getText(), goodsItem.rankName)) {
                textView.setText(goodsItem.rankName);
            }

            // The selection is compared at bind time, so a row changes style only when it is
            // rebound, which setSelectedIndex triggers.
            if (position == adapter.getSelectedIndex()) {
                // 选中
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // The selected row is bold with an opaque colour; other rows are regular weight in
                // black at alpha 0x64.
                textView.setTextColor(Color.parseColor("#FFFF5B00"));
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(Color.parseColor("#64000000"));
            }
        }
    }
}
