/*
 * List form of the KA shop card: true selects 110dp images and listIcon, and skips the grid
 * background.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.view.View;

public class KAShopListOfferViewHolder extends KAShopOfferViewHolder {
    public KAShopListOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isListType() {
        return true;
    }
}
