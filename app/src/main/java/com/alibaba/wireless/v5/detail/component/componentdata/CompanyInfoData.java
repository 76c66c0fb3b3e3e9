/*
 * Holds the offer and its store model, and is usable only when that store model exists.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferStoreModel;

public class CompanyInfoData implements ComponentData<OfferModel>{
    private OfferStoreModel model;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel input) {
        mOfferModel = input;
        // The input must not be null.
        model = mOfferModel.getOfferStoreModel();

        return model != null;
    }
    public OfferStoreModel getModel() {
        return model;
    }
    public OfferModel getOfferModel() {
        return mOfferModel;
    }


}
