/*
 * Holds the row view of one list item so a RecyclerView adapter can bind offer data to it without
 * a fresh lookup on each bind.
 */
package com.alibaba.wireless.mellerel.adapter.offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferRowView;

public class WNOfferListViewHolder extends RecyclerView.ViewHolder {

    public final WNOfferRowView rowView;

    public WNOfferListViewHolder(View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the view with this id is not a WNOfferRowView.
        rowView = (WNOfferRowView) itemView.findViewById(R.id.adapter_wn_offer_row_view);
    }
}
