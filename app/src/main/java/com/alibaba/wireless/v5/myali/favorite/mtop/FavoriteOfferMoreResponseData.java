/*
 * Payload of the favorite-offer query: the list of offers plus an integer found, both stored as
 * received.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMoreResponseData implements IMTOPDataObject {


    private List<FavoriteOfferMoreDetailResponse> offers;
    /**
     * Kept as sent; nothing here checks it against the size of offers.
     */
    private int found;

    public List<FavoriteOfferMoreDetailResponse> getOffers() {
        return offers;
    }

    public void setOffers(List<FavoriteOfferMoreDetailResponse> offers) {
        this.offers = offers;
    }

    public int getFound() {
        return found;
    }

    public void setFound(int found) {
        this.found = found;
    }
}
