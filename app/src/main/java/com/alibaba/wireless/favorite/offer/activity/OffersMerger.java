/*
 * Merges paged offer results by appending the offers from a newly loaded page onto the list
 * already held by the previous data, changing that list in place. Both arguments must be
 * FavoriteOfferMoreResponseData, or the casts throw ClassCastException.
 */
package com.alibaba.wireless.favorite.offer.activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;

public final class OffersMerger implements IDataMerge {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void merge(Object old, Object update) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, old, update});
            return;
        }
        FavoriteOfferMoreResponseData newData = (FavoriteOfferMoreResponseData) old;
        FavoriteOfferMoreResponseData updateData = (FavoriteOfferMoreResponseData) update;
        // If either page has no offer list, nothing is appended and the old data is left as it
        // was.
        if (newData.getOffers() != null && updateData.getOffers() != null) {
            newData.getOffers().addAll(updateData.getOffers());
        }
    }
}
