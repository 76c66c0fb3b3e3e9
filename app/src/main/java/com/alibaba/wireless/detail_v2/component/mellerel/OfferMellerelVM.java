/*
 * Holds the offer and its store model for the store card, and init decides whether there is enough
 * data to build the card.
 */
package com.alibaba.wireless.detail_v2.component.mellerel;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class OfferMellerelVM implements ComponentData {
    private OfferStoreModel model;
    private OfferModel mOfferModel;

    /**
     * Returns false when the store model is missing or its company name is empty.
     */
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        model = offerModel.getOfferStoreModel();
        return !(model == null || TextUtils.isEmpty(model.getCompanyName()));
    }

    public OfferStoreModel getModel() {
        return model;
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }
}
