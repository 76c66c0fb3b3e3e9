/*
 * Builds the same-offer screen's data object. parseIntent fills the header fields from Intent
 * extras, and transferData adds the response's found count and offer list. Both write into the one
 * final FavoriteSameOffer, which is returned as the bound data.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.content.Intent;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class FavoriteSameOfferModel extends MtopModelSupport {
    private final FavoriteSameOffer offer = new FavoriteSameOffer();

    public FavoriteSameOfferModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object object){
        FavoriteOfferMoreResponseData data = (FavoriteOfferMoreResponseData) object;
        offer.setFounds(data.getFound());
        // setList stamps the flag from parseIntent onto each new entry.
        offer.setList(data.getOffers());
        // 给ViewModelSupport实例使用
        return offer;
    }

    public void parseIntent(Intent intent) {
        offer.setId(intent.getStringExtra("offerId"));
        offer.setName(intent.getStringExtra("offerName"));
        offer.setPrice(intent.getStringExtra("offerPrice"));
        offer.setHeadUrl(intent.getStringExtra("headUrl"));
        // fromPurchase defaults to false when the extra is missing.
        offer.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    /**
     * Returns null when there is no list or i is past its end.
     */
    public FavoriteOfferMoreDetailResponse get(int i) {
        if (offer.getList() != null && offer.getList().size() > i) {
            return offer.getList().get(i);
        }
        return null;
    }

    /**
     * Reports the found count rather than the list length, so get can return null for positions
     * below this size.
     */
    public int size() {
        return offer.getFounds();
    }
}
