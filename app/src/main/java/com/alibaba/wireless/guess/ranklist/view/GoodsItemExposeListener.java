/*
 * Reports a tracking exposure the first time a goods item's view attaches to the window. The
 * adapter's itemSet records which items have already been reported, so an item that scrolls out
 * and back in is not reported again. The report name comes from the adapter's currently selected
 * type.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;
import com.alibaba.wireless.ut.DataTrack;

public final class GoodsItemExposeListener implements View.OnAttachStateChangeListener {
    public final RankListGoodsTypeAdapter adapter;
    public final RankListGoodsTypeAdapter.GoodsItemViewHolder holder;

    public GoodsItemExposeListener(RankListGoodsTypeAdapter adapter1, RankListGoodsTypeAdapter.GoodsItemViewHolder holder1) {
        adapter = adapter1;
        holder = holder1;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull View view) {
        // The holder's position is read again on every attach. The item looked up is whatever
        // position the holder carries at that moment, not the one it had when this listener was
        // built.
        final int offset = holder.position;
        RankListGoodsTypeAdapter ad = adapter;
        GoodsTypeItem it = ad.itemAt(offset);
        // report each item's exposure only once
        if (it != null && !ad.itemSet.contains(it)) {
            DataTrack.getInstance().viewExpose("", ad.selectedType.getFilterReportName(), 0L, it.trackInfo);
            ad.itemSet.add(it);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull View view) {
    }
}
