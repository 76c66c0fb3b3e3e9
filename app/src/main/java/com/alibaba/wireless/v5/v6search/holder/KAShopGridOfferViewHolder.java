/*
 * Grid form of the KA shop card: false selects 180dp images, windowIcon and the grid background.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.view.View;

public class KAShopGridOfferViewHolder extends KAShopOfferViewHolder {
    public KAShopGridOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isListType() {
        return false;
    }
}
