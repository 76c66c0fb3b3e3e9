/*
 * Handles a click on one recommendation row and reports it to the adapter's listener. In the
 * "NONE" tab every click reports a null item and the selection is left alone. In other tabs the
 * click toggles selection: a different row is reported and becomes selected, while the already
 * selected row is reported as null and the selection is cleared to -1. The adapter is then fully
 * rebound so the rows redraw their selected state.
 */
package com.alibaba.wireless.guess.activeRec;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RecViewHolderClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final RecAdapter adapter;
    public final RecAdapter.RecViewHolder holder;

    public RecViewHolderClickListener(RecAdapter recAdapter, RecAdapter.RecViewHolder recViewHolder) {
        this.adapter = recAdapter;
        this.holder = recViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        RecAdapter recAdapter = this.adapter;
        boolean equals = "NONE".equals(recAdapter.tabName);
        int i = -1;
        // This branch changes no selection and does not rebind.
        if (equals) {
            RecAdapter.ClickListener clickListener = recAdapter.clickListener;
            if (clickListener != null) {
                clickListener.itemClick(null, recAdapter.tabName);
                return;
            }
            return;
        }
        // A NO_POSITION (-1) result while the item is detached is ignored.
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }
        // With selectedPosition 2, clicking row 4 reports items[4] and selects 4; clicking row 2
        // reports null and sets -1.
        if (recAdapter.selectedPosition != adapterPosition) {
            RecAdapter.ClickListener clickListener2 = recAdapter.clickListener;
            if (clickListener2 != null) {
                clickListener2.itemClick(recAdapter.items.get(adapterPosition), recAdapter.tabName);
            }
        } else {
            RecAdapter.ClickListener clickListener3 = recAdapter.clickListener;
            if (clickListener3 != null) {
                clickListener3.itemClick(null, recAdapter.tabName);
            }
        }
        // Clicking the selected item again clears the selection
        if (recAdapter.selectedPosition == adapterPosition) {
            z = false;
        }
        if (z) {
            i = adapterPosition;
        }
        recAdapter.selectedPosition = i;
        recAdapter.notifyDataSetChanged();
    }
}
