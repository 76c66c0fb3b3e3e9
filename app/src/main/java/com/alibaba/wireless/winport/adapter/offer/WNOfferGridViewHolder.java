/*
 * Holds the WNOfferColumnView of a grid item so WNOfferAdapter can bind an offer to it in grid
 * mode.
 */
package com.alibaba.wireless.winport.adapter.offer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferColumnView;

public class WNOfferGridViewHolder extends RecyclerView.ViewHolder {

    public WNOfferColumnView mOfferColumnView;

    public WNOfferGridViewHolder(View itemView) {
        super(itemView);
        mOfferColumnView = (WNOfferColumnView) itemView.findViewById(R.id.adapter_wn_offer_column_view);
    }


}
