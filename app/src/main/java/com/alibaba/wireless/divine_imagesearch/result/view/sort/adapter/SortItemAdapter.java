/*
 * Shows a list of SortModel.SortItem options, keeps one selected, and runs a price order for the
 * item whose key is "price": 0 unset, 1 and 2 the two directions. The adapter holds the shared
 * state (items, selectedPosition, priceSorted and priceOrder), which every SortItemHolder reads
 * and writes, so the order shown on a rebind comes from the adapter, not the row. setData and
 * resetSort select the first item and write its key and url into SearchDataStore. Row taps then
 * move the selection with updateSelection and report to the OnSortItemClickListener. Most methods
 * first hand off to the static $surgeonFlag hook when InstrumentAPI says it handles their index.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.result.view.sort.SortModel;

import store.SearchDataStore;

import java.util.List;

public final class SortItemAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * The caller's list, kept as given; it is null until setData, and getItemCount treats null as
     * empty. Each item's selected flag picks its text color.
     */
    public List<SortModel.SortItem> items;
    public OnSortItemClickListener listener;
    /**
     * Set true by a tap on the price row, and false by any other tap, resetSort or setData. While
     * it is false, the price row shows the unset image whatever priceOrder holds.
     */
    public boolean priceSorted;
    /**
     * 0 unset, 1 or 2 a direction. setOrderImage and nextPriceOrder write it, and every row shares
     * it.
     */
    public int priceOrder = 0;
    /**
     * Index of the selected item. Row taps set it only after the listener returns, so callbacks
     * still see the old index.
     */
    public int selectedPosition;

    public class SortItemHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public final TextView nameView;
        public final ImageView orderImage;

        public SortItemHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.sort_name);
            this.orderImage = (ImageView) view.findViewById(R.id.sort_order_image);
        }

        /**
         * Shows the image for 0, 1 or 2 and stores i as the adapter's priceOrder. Any other value
         * leaves the image as it was but is still stored.
         */
        public final void setOrderImage(int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            ImageView imageView = this.orderImage;
            if (i == 0) {
                imageView.setImageResource(R.drawable.price_none_new);
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.price_order_up_new);
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.price_order_down_new);
            }
            SortItemAdapter.this.priceOrder = i;
        }

        /**
         * Turns an unset order into 1 and otherwise keeps the current one, storing the result: 0
         * gives 1, 2 stays 2. It never flips direction; getPriceClickState does that.
         */
        public final int nextPriceOrder() {
            int i;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
            }
            if (SortItemAdapter.this.priceOrder == 0) {
                i = 1;
            } else {
                i = SortItemAdapter.this.priceOrder;
            }
            SortItemAdapter.this.priceOrder = i;
            return i;
        }

        // Toggles between ascending (1) and descending (2)
        public final int getPriceClickState() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
            }
            // Reads without storing; the caller saves the result through setOrderImage. Example:
            // stored 1 returns 2, stored 2 or 0 returns 1, anything else returns 0.
            int i = SortItemAdapter.this.priceOrder;
            if (i == 0) {
                return 1;
            }
            if (i == 1) {
                return 2;
            }
            if (i == 2) {
                return 1;
            }
            return 0;
        }

        public final void bind(SortModel.SortItem sortItem) {
            ImageView imageView;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, sortItem});
                return;
            }
            String str = sortItem.name;
            TextView textView = this.nameView;
            textView.setText(str);
            // Selected and unselected items get different fixed text colors.
            if (sortItem.selected) {
                textView.setTextColor(-42752);
            } else {
                textView.setTextColor(-13421773);
            }
            if ("price".equals(sortItem.key)) {
                imageView = this.orderImage;
                imageView.setVisibility(View.VISIBLE);
                // On a sorted price row, binding reapplies the stored order, lifting 0 to 1. As a
                // result, the rebind that updateSelection triggers shows the direction just
                // chosen.
                if (SortItemAdapter.this.priceSorted) {
                    setOrderImage(nextPriceOrder());
                    return;
                } else {
                    imageView.setImageResource(R.drawable.price_none_new);
                    return;
                }
            }
            imageView = this.orderImage;
            // Non-price rows hide the order image, which matters when a recycled holder last
            // showed the price row.
            imageView.setVisibility(View.GONE);
        }
    }

    public SortItemAdapter(Activity activity) {
        this.context = activity;
    }

    /**
     * Clears the flag at index i, sets it at i4 and rebinds both rows. Callers pass the old
     * selectedPosition as i before updating that field. Both indexes must exist in items, and when
     * i equals i4 that item ends up selected.
     */
    public static void updateSelection(SortItemAdapter sortItemAdapter, SortModel.SortItem sortItem, int i, int i4) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{sortItemAdapter, sortItem, Integer.valueOf(i), Integer.valueOf(i4)});
            return;
        }
        sortItemAdapter.items.get(i).selected = false;
        sortItemAdapter.items.get(i4).selected = true;
        sortItemAdapter.notifyItemChanged(i);
        sortItemAdapter.notifyItemChanged(i4);
    }

    public final void resetSort() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        List<SortModel.SortItem> list = this.items;
        // The size check keeps a selectedPosition left over from a longer list from indexing past
        // this one. When any check fails, only the redraw happens.
        if (list != null && list.size() > 0 && this.items.size() > this.selectedPosition) {
            this.items.get(this.selectedPosition).selected = false;
            SortModel.SortItem sortItem = this.items.get(0);
            sortItem.selected = true;
            this.selectedPosition = 0;
            this.priceSorted = false;
            // Publishes the first item's key and url and removes any stored sortType from
            // SearchDataStore.
            SearchDataStore.getInstance().put("sortField", sortItem.key);
            SearchDataStore.getInstance().put("URL", sortItem.url);
            SearchDataStore.getInstance().remove("sortType");
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the list itself. If it has entries, the method selects the first, clears priceSorted
     * and publishes that item's key and url; other items' selected flags are left as given.
     */
    public final void setData(List<SortModel.SortItem> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.items = list;
        if (list != null && list.size() > 0) {
            this.selectedPosition = 0;
            this.priceSorted = false;
            SortModel.SortItem sortItem = this.items.get(0);
            sortItem.selected = true;
            SearchDataStore.getInstance().put("sortField", sortItem.key);
            SearchDataStore.getInstance().put("URL", sortItem.url);
        }
        notifyDataSetChanged();
    }

    public final void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, onSortItemClickListener});
            return;
        }
        this.listener = onSortItemClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        List<SortModel.SortItem> list = this.items;
        if (list != null) {
            i = list.size();
        } else {
            i = 0;
        }
        return i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) final int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        // This holder and position i are captured for the click handler, so a tap uses the
        // position from this bind.
        final SortModel.SortItem sortItem = this.items.get(i);
        ((SortItemHolder) viewHolder).bind(sortItem);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                int priceState;
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                SortModel.SortItem clickedItem = sortItem;
                boolean equals = "price".equals(clickedItem.key);
                int position = i;
                SortItemAdapter sortItemAdapter = SortItemAdapter.this;
                if (equals) {
                    sortItemAdapter.priceSorted = true;
                    SortItemHolder sortItemHolder = (SortItemHolder) viewHolder;
                    // A tap on the price row when it is already selected flips direction, so 1
                    // gives 2 and 2 gives 1. From another row the order is kept, or set to 1 if
                    // unset, and the selection moves, which rebinds the row and redraws its image.
                    if (sortItemAdapter.selectedPosition == position) {
                        priceState = sortItemHolder.getPriceClickState();
                        sortItemHolder.setOrderImage(priceState);
                    } else {
                        priceState = sortItemHolder.nextPriceOrder();
                        SortItemAdapter.updateSelection(sortItemAdapter, clickedItem, sortItemAdapter.selectedPosition, position);
                    }
                    OnSortItemClickListener onSortItemClickListener = sortItemAdapter.listener;
                    if (onSortItemClickListener != null) {
                        onSortItemClickListener.onPriceItemClick(view, clickedItem, priceState);
                    }
                    sortItemAdapter.selectedPosition = position;
                    return;
                }
                // A normal tap ends price mode. Tapping the row already selected stops here with
                // no callback.
                sortItemAdapter.priceSorted = false;
                int previous = sortItemAdapter.selectedPosition;
                if (previous == position) {
                    return;
                }
                SortItemAdapter.updateSelection(sortItemAdapter, clickedItem, previous, position);
                OnSortItemClickListener onSortItemClickListener2 = sortItemAdapter.listener;
                if (onSortItemClickListener2 != null) {
                    onSortItemClickListener2.onNormalItemClick(view, clickedItem);
                }
                sortItemAdapter.selectedPosition = position;
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (RecyclerView.ViewHolder) iSurgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // The view type is ignored; every row uses the same layout.
        return new SortItemHolder(LayoutInflater.from(this.context).inflate(R.layout.image_search_result_sort_item_layout_new, viewGroup, false));
    }
}
