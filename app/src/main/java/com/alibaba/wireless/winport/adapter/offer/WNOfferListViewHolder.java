/*
 * Holds the WNOfferRowView of a list item so WNOfferAdapter can bind an offer to it in list mode.
 */
package com.alibaba.wireless.winport.adapter.offer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferRowView;

public class WNOfferListViewHolder extends RecyclerView.ViewHolder {

    public WNOfferRowView mOfferRowView;


    public WNOfferListViewHolder(View itemView) {
        super(itemView);
        mOfferRowView = (WNOfferRowView) itemView.findViewById(R.id.adapter_wn_offer_row_view);
    }

}
