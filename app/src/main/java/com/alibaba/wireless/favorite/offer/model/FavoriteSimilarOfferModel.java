/*
 * Builds the similar-offer screen's data object, in the same way as the same-offer model. It adds
 * one step: when a later response brings a different list object, the view model is forced to
 * resync after the data is set.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.content.Intent;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class FavoriteSimilarOfferModel extends MtopModelSupport {
    private final FavoriteSimilarOffer offer = new FavoriteSimilarOffer();
    /**
     * Set in transferData and read and cleared in setData, so it carries over only from the
     * conversion to the set that follows.
     */
    private boolean dataListObjectChanged;

    public FavoriteSimilarOfferModel(MtopApi api) {
        super(api);
    }

    @Override
    public void setData(Object object) {
        // The super call comes first so the new data is in place before the forced sync.
        super.setData(object);
        if (dataListObjectChanged) {
            dataListObjectChanged = false;
            ((ViewModel) getViewModel()).forceSync();
        }

    }

    @Override
    public Object transferData(Object object) {
        FavoriteOfferMoreResponseData data = (FavoriteOfferMoreResponseData) object;
        offer.setFounds(data.getFound());
        // True only when a list already existed and the new one is a different object. The first
        // load gives false, and so does a response that returns the same list instance.
        dataListObjectChanged = offer.getList() != null
                && offer.getList() != data.getOffers();
        offer.setList(data.getOffers());
        // 给ViewModelSupport实例使用
        return offer;
    }

    public void parseIntent(Intent intent) {
        offer.setId(intent.getStringExtra("offerId"));
        offer.setName(intent.getStringExtra("offerName"));
        offer.setPrice(intent.getStringExtra("offerPrice"));
        offer.setHeadUrl(intent.getStringExtra("headUrl"));
        // The flag defaults to false when the extra is absent.
        offer.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    /**
     * Returns null when there is no list or i is not below its size.
     */
    public FavoriteOfferMoreDetailResponse get(int i) {
        if (offer.getList() != null && offer.getList().size() > i) {
            return offer.getList().get(i);
        }
        return null;
    }

    /**
     * Gives the found count, not the list size, so positions below it may still return null from
     * get.
     */
    public int size() {
        return offer.getFounds();
    }
}
