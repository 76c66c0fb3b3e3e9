/*
 * Holds the column view of one grid item so a RecyclerView adapter can bind offer data to it
 * without looking it up on every bind.
 */
package com.alibaba.wireless.mellerel.adapter.offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.uikit.widget.offer.WNOfferColumnView;

public class WNOfferGridViewHolder extends RecyclerView.ViewHolder {

    public final WNOfferColumnView columnView;

    public WNOfferGridViewHolder(View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the view with this id is not a WNOfferColumnView.
        columnView = (WNOfferColumnView) itemView.findViewById(R.id.adapter_wn_offer_column_view);
    }
}
