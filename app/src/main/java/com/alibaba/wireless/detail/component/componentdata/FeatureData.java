/*
 * Exposes an offer's product feature list, and the offer itself, for the feature component, which
 * shows only when the list has entries.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

public class FeatureData implements ComponentData<OfferModel> {
    public List<OfferFeature> features;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        features = offerModel.getProductFeatureList();
        // A null list and an empty one both return false, and both fields are set either way.
        return features != null && !features.isEmpty();
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }
}
