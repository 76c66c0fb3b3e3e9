/*
 * Exposes an offer's product feature list and the offer itself, valid only when that list is
 * non-null and non-empty.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

public class FeatureData implements ComponentData<OfferModel> {
    public List<OfferFeature> features;
    private OfferModel mOfferModel;

    public boolean init(OfferModel offerModel) {
        this.mOfferModel = offerModel;
        this.features = offerModel.getProductFeatureList();
        // False for both a null list and an empty list.
        return (this.features == null || this.features.isEmpty()) ? false : true;
    }

    public OfferModel getOfferModel() {
        return this.mOfferModel;
    }
}
